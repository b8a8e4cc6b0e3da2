package unnamed;

/** Where a scan of a folder looks for records. */
public enum ScanMode {
    /** In the folder itself and in its direct subfolders. */
    BOTH,
    /** Standard records only: those that are not UHD (see {@link Record#isUhd()}). */
    SCAN_ONLY,
    /** UHD records only. */
    UHD_ONLY
}
