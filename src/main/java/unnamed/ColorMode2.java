package unnamed;

/**
 * The order in which a node tree is walked.
 */
public enum ColorMode2 {
    /** each node, then its children one after another, all the way down */
    DEPTH_FIRST
}
