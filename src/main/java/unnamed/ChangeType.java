package unnamed;

/** The state of a file entry against its file on disk. */
public enum ChangeType {
    UP_TO_DATE
}
