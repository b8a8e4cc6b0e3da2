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

    @Override
    public long getMemoryLimit() {
        return Runtime.getRuntime().maxMemory();
    }
}
