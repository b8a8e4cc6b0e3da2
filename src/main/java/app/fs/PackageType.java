package app.fs;

/** Where a packaged resource is looked up. */
public enum PackageType {
    /** inside the application's own class path */
    APP_PACKAGE,
    /** on the file system, at its path */
    FILE
}
