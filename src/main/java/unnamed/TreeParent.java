package unnamed;

/** The place in a tree that a tree loaded in the background goes to. */
public interface TreeParent {
}
