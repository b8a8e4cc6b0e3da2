package app.fs;

/** How a resource key matches the stored resources. */
public enum MatchMode {
    /** any stored resource under the key will do */
    ANY
}
