package unnamed;

/**
 * Which node of a tree a search returns.
 */
public enum TraversalMode {
    /** the first child right below the start node */
    CHILD_DIRECT
}
