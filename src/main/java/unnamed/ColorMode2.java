package unnamed;

/**
 * The order in which a node tree is walked.
 */
public enum ColorMode2 {
    /** each node, then its children one after another, all the way down */
    DEPTH_FIRST,
    /** the root, then all nodes one level below it, then all nodes two levels below, and so on */
    LEVEL_BY_LEVEL;

    /** The order a view walks its nodes in until it is set. */
    public static final ColorMode2 DEFAULT = DEPTH_FIRST;
}
