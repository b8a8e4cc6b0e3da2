package app.fs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A cache of entries of one type under keys of one type.
 *
 * @param <K> the key type
 * @param <V> the entry type
 */
public class TypedCache<K, V extends CacheEntry<?>> {
    private final Class<K> keyType;
    private final Class<V> valueType;
    private final Map<K, V> map = new ConcurrentHashMap<>();

    public TypedCache(Class<K> keyType, Class<V> valueType) {
        this.keyType = keyType;
        this.valueType = valueType;
    }

    /** The cache's map, seen with the given key and entry types. */
    @SuppressWarnings("unchecked")
    public <T extends K> Map<T, V> getMap(Class<T> key, Class<V> value) {
        if (!keyType.isAssignableFrom(key) || !valueType.isAssignableFrom(value)) {
            throw new ClassCastException(key.getName() + " -> " + value.getName());
        }
        return (Map<T, V>) map;
    }

    public int size() {
        return map.size();
    }

    public Collection<Map.Entry<K, V>> entries() {
        return new ArrayList<>(map.entrySet());
    }

    /** Releases every entry's value and drops all entries. */
    public void clear() {
        map.values().forEach(CacheEntry::release);
        map.clear();
    }

    /** Releases the values of the entries last used before {@code lastAccessTime}. */
    public void expire(long lastAccessTime, long now) {
        for (V entry : map.values()) {
            if (entry.getLastAccess() < lastAccessTime) {
                entry.release();
            }
        }
    }

    /** Adds the memory that the entries hold to {@code total}; with {@code freeRam} frees it too. */
    public void release(boolean freeRam, AtomicLong freed, AtomicLong total) {
        for (V entry : map.values()) {
            total.addAndGet(entry.getMemorySize());
            if (freeRam) {
                freed.addAndGet(entry.release());
            }
        }
    }
}
