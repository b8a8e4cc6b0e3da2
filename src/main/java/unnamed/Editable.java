package unnamed;

/** What a drag edits besides the shape it is made on, e.g. the shapes joined to it. */
public interface Editable {
}
