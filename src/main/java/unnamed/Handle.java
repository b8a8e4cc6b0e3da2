package unnamed;

/**
 * A node of a tree, as handed to a visitor during a walk.
 */
public interface Handle {

    /** @return how far the node lies below the root (the root is at depth 0) */
    int depth();
}
