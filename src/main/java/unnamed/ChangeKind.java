package unnamed;

/** What changed in a document. */
public enum ChangeKind {
    ITEM_ADDED,
    GROUP_MODIFIED,
    /** a group changed in a way that needs no new layout */
    GROUP_MODIFIED_LIGHT,
    STRUCTURE_MODIFIED,
    RECALCULATE_SHAPE
}
