package unnamed;

/** The attributes an item keeps about the file it was read from. */
public enum AttributeKey {
    /** the name of the file that a record stands for, as the user knows it */
    SYMBOLIC_FILE_NAME,
    MODIFIED_TIME,
    VERSION,
    CHECKED_TIME,
    /** the message of what went wrong */
    KEY_MESSAGE,
    /** the file the item was imported from */
    FILE_PATH,
    /** the revision of the file the item was imported from */
    REVISION
}
