package unnamed;

/** What changed in a document. */
public enum ChangeKind {
    ITEM_ADDED,
    GROUP_MODIFIED,
    /** a group changed in a way that needs no new layout */
    GROUP_MODIFIED_LIGHT,
    STRUCTURE_MODIFIED,
    RECALCULATE_SHAPE,
    /** an element was renamed */
    NAME_MODIFIED,
    /** the name of an element's source locator changed */
    SRC_LOCATOR_NAME_MODIFIED,
    /** the group of an item changed */
    ITEM_GROUP_MODIFIED,
    COMMENTS_MODIFIED,
    HYPERLINK_MODIFIED,
    /** the creation of an element ended */
    CREATE_MODE_TERMINATED,
    /** an element was moved or turned */
    MATRIX_MODIFIED,
    /** the attribute values (metadata) of an element were set */
    METADATA_SET_MODIFIED
}
