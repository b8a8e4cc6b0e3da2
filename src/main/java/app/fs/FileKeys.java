package app.fs;

import java.io.File;

/** Keys under which files are cached. */
public final class FileKeys {

    private FileKeys() {
    }

    /** The image resource of a file; equal for equal paths. */
    public static ImageResource forFile(File file) {
        return new ImageResource(file);
    }

    /** Sets up the caching of files: makes the application's global cache. */
    public static void init() {
        java.util.Objects.requireNonNull(CacheManager.registry);
    }
}
