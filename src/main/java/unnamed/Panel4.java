package unnamed;

/** A panel that a component can show as its active one. */
public interface Panel4 {
}
