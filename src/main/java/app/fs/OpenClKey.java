package app.fs;

/** Names the cache of OpenCL contexts in {@link OpenClCache}. */
public final class OpenClKey {
    private OpenClKey() {
    }
}
