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

    /** The images that {@link #of(java.awt.image.BufferedImage)} holds in memory, by their resource. */
    private static final java.util.Map<PackageResource, ImageResource> HELD = new java.util.concurrent.ConcurrentHashMap<>();

    /** The image resource of a resource: the one held in memory for it, else that of its file. */
    public static ImageResource of(PackageResource resource) {
        ImageResource held = HELD.get(resource);
        return held != null ? held : new ImageResource(resource.getPath().toFile());
    }

    /** An image resource that holds the given image in memory, under a new temporary file name. */
    public static ImageResource of(java.awt.image.BufferedImage image) {
        File file = new File(System.getProperty("java.io.tmpdir"), "image-" + java.util.UUID.randomUUID() + ".png");
        ImageResource resource = new ImageResource(file);
        resource.setData(new media.ImageData(image));
        HELD.put(resource.getSource(), resource);
        return resource;
    }

    /** Sets up the caching of files: makes the application's global cache. */
    public static void init() {
        java.util.Objects.requireNonNull(CacheManager.registry);
    }
}
