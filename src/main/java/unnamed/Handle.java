package unnamed;

/**
 * A node of a tree, as handed to a visitor during a walk.
 */
public interface Handle {

    /** @return how far the node lies below the root (the root is at depth 0) */
    int depth();

    /** @return the holders observing walks over the nodes; none are attached */
    static ObservableHolder[] getHolders() {
        return null;
    }
}
