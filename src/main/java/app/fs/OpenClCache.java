/*
 * Specializes the cache manager for OpenCL contexts: one TypedCache under OpenClKey maps
 * ContextKey to OpenClContext, and getEntry returns the context for a source, creating it on first
 * request.
 */
package app.fs;

import java.util.Map;
import java.util.function.Function;

import unnamed.ContextSource;

public class OpenClCache extends CacheManager {
    private static final String nullMessage;

    static {
        // Builds the message for the NullPointerException thrown by getEntry.
        final char[] ca = "".toCharArray();
        int i = 0;
        do {
            ca[i] = (char) (ca[i] ^ (64 ^ (i % 7 == 0 ? 81 : (i % 7 == 1 ? 119 : (i % 7 == 2 ? 54 : (i % 7 == 3 ? 98 : (i % 7 == 4 ? 113 : (i % 7 == 5 ? 9 : 111))))))));
            i++;
        } while (i < ca.length);
        nullMessage = new String(ca).intern();
    }

    protected OpenClCache() {
        super("OpenCL");
    }

    @Override
    protected void registerCaches() {
        caches.put(OpenClKey.class, new TypedCache<>(ContextKey.class, OpenClContext.class));
    }

    public OpenClContext getEntry(final ContextSource item) {
        Map map = getEntries(OpenClKey.class, ContextKey.class, OpenClContext.class);
        if (map == null) {
            throw new NullPointerException(nullMessage);
        }
        // computeIfAbsent calls OpenClContext.create only when no context is stored for the item's
        // context key, so items with equal keys share one context.
        return (OpenClContext) map.computeIfAbsent(item.getContextKey(),
                (Function<ContextKey, OpenClContext>) key -> OpenClContext.create(item));
    }

    /**
     * A fixed 1 GiB falls in the top tier of computeMaxAge, so entries may live for the full
     * budget.
     */
    @Override
    public long getMemoryLimit() {
        // one gigabyte
        return 1024 * 1024 * 1024;
    }
}
