package unnamed;

/** The attributes an item keeps about the file it was read from. */
public enum AttributeKey {
    MODIFIED_TIME,
    VERSION,
    CHECKED_TIME
}
