package unnamed;

/** Where a scan of a folder looks for records. */
public enum ScanMode {
    /** In the folder itself and in its direct subfolders. */
    BOTH
}
