package app.fs;

import java.util.Map;

/** The application's global cache of packaged images. */
public class Registry extends CacheManager {

    public Registry(String name) {
        super(name);
    }

    @Override
    protected void registerCaches() {
        caches.put(PackageResource.class, new TypedCache<>(PackageResource.class, ImageCacheEntry.class));
    }

    /** The entry of the given resource, made when absent. */
    public ImageCacheEntry get(PackageResource resource) {
        Map<PackageResource, ImageCacheEntry> map =
                getEntries(PackageResource.class, PackageResource.class, ImageCacheEntry.class);
        return map.computeIfAbsent(resource, ImageCacheEntry::new);
    }

    /** The entry of the image file, made when absent. */
    public ImageCacheEntry get(java.nio.file.Path file) {
        return get(PackageResource.of(PackageType.FILE, file.toAbsolutePath().normalize()));
    }

    private final Map<PackageResource, TextCacheEntry> texts = new java.util.concurrent.ConcurrentHashMap<>();

    /** The text entry of the given resource, made when absent. */
    public TextCacheEntry getEntry(PackageResource resource) {
        return texts.computeIfAbsent(resource, TextCacheEntry::new);
    }

    private final Map<ImageResource, TextureSource> textures = new java.util.concurrent.ConcurrentHashMap<>();

    /** The texture source of the image, made when absent. */
    public TextureSource textureFor(ImageResource image) {
        return textures.computeIfAbsent(image, TextureSource::new);
    }

    /** The texture source of the key's image, made when absent. */
    public TextureSource load(ResourceKey key) {
        return textureFor(key.getImage());
    }

    /** Drops all that the caches hold. */
    public void clear() {
        caches.values().forEach(TypedCache::clear);
        textures.clear();
        texts.clear();
    }

    @Override
    public long getMemoryLimit() {
        return Runtime.getRuntime().maxMemory();
    }
}
