package unnamed;

/** The document a view shows. */
public interface ActiveDocument {
}
