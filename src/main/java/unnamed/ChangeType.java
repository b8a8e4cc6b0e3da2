package unnamed;

/** The state of a file entry against its file on disk. */
public enum ChangeType {
    UP_TO_DATE,
    /** the file is new: there was no entry of it */
    NEW,
    /** the file changed since the entry was taken */
    OUTDATED,
    /** the file is gone */
    DELETED,
    /** the entry is left out (deselected) */
    IGNORED;

    /** @return the place of the status in the counts of {@link DocumentManager#countChanges} */
    public int getIndex() {
        return ordinal();
    }
}
