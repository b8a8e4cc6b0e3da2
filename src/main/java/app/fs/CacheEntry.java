package app.fs;

/**
 * A value held by a cache: created on first use, released when the cache frees memory, created
 * again when asked for after that.
 *
 * @param <T> the type of the value
 */
public abstract class CacheEntry<T> {
    private static String mode;

    private T value;
    private volatile long lastAccess = System.currentTimeMillis();

    /** The cache mode; null when none is set. */
    public static String mode() {
        return mode;
    }

    /** Creates the value. */
    protected abstract T create();

    /** Frees what the value holds beyond the garbage collector's reach. */
    protected void dispose(T value) {
    }

    /** The memory that the value takes, in bytes. */
    protected abstract long sizeOf(T value);

    /** The value, created when not held. */
    public synchronized T get() {
        lastAccess = System.currentTimeMillis();
        if (value == null) {
            value = create();
        }
        return value;
    }

    public synchronized boolean isLoaded() {
        return value != null;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    /** The memory that the held value takes, in bytes; 0 when none is held. */
    public synchronized long getMemorySize() {
        return value == null ? 0 : sizeOf(value);
    }

    /** Drops the held value; returns the memory freed. */
    public synchronized long release() {
        if (value == null) {
            return 0;
        }
        long size = sizeOf(value);
        dispose(value);
        value = null;
        return size;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (isLoaded() ? " " + getMemorySize() + " bytes" : " (released)");
    }
}
