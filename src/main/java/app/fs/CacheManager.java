/*
 * Keeps a set of typed caches, keyed by class, and expires their entries on a background schedule.
 * Each subclass fills the synchronized caches map in registerCaches, which the constructor calls
 * right after starting a single-thread scheduler that runs periodicClean every two seconds after a
 * one-second delay. periodicClean turns the subclass's getMemoryLimit and the budget into a
 * maximum entry age through computeMaxAge. An AtomicBoolean flag keeps these runs, and calls to
 * cleanOrWait, from overlapping. Static state built once holds the log messages, the shared
 * registry and openClCache.
 */
package app.fs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import annotation.Marked;
import annotation.Tracked;
import unnamed.CollectionUtil;
import unnamed.Log;

/**
 * Base class for memory caches that are cleaned periodically
 *
 */
public abstract class CacheManager {
    /**
     * Read by describeCache; the static block builds it from messages[6], so only after messages
     * is filled.
     */
    public static final Registry registry;
    public static final OpenClCache openClCache;

    /**
     * Age budget in milliseconds, which computeMaxAge scales down for smaller memory limits.
     */
    private long budget;
    @Tracked
    protected final ScheduledExecutorService scheduler;
    @Tracked
    static final Executor executor;
    @Tracked
    protected final Map<Class<?>, TypedCache<?, ?>> caches;
    private final String name;
    /**
     * Used by the one-argument constructor, so such managers start with a 3000 ms budget.
     */
    private static long defaultTimeout = 3000;

    protected abstract void registerCaches();

    /**
     * Get thread count to use for execution
     *
     * @return thread count
     */
    protected static int getThreadCount() {
        // Half the processors, at least one: eight processors give 4, while a single processor
        // gives 0, which is raised to 1.
        int i = Runtime.getRuntime().availableProcessors() / 2;
        if (i < 1) {
            i = 1;
        }
        return i;
    }

    protected CacheManager(String name) {
        this(name, defaultTimeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public String toString() {
        return name;
    }

    protected CacheManager(String name, long timeout, @Tracked TimeUnit timeUnit) {
        this.name = name;
        // The timeout is stored as milliseconds whatever unit was given, so 3 SECONDS becomes
        // 3000.
        this.budget = timeUnit.toMillis(timeout);
        this.caches = Collections.synchronizedMap(new HashMap<>());
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.scheduler.scheduleAtFixedRate(this::periodicClean, 1, 2, TimeUnit.SECONDS);
        // This runs while the superclass constructor is still executing, so a subclass's own field
        // initializers have not run yet; an override should rely only on the inherited caches map.
        registerCaches();
    }

    public void cleanAll() {
        cleanCaches(true);
    }

    public void cleanCaches(boolean freeRam) {
        // Each cache's release adds what it freed and what it holds to these counters, so the
        // logged totals cover every registered cache.
        AtomicLong freed = new AtomicLong(0);
        AtomicLong total = new AtomicLong(0);
        Log.logger.debug(messages[3]);
        String mode = CacheEntry.mode();
        caches.forEach((key, cache) -> cache.release(freeRam, freed, total));
        // With freeRam set, the freed amount is always logged and the freed/total line only when
        // no mode is set; without freeRam only the freed/total line is logged.
        if (freeRam) {
            Log.logger.debug(CollectionUtil.format(messages[4], new Object[]{CollectionUtil.formatSize(freed.get())}));
            if (mode == null) {
                Log.logger.debug(CollectionUtil.format(messages[8], new Object[]{CollectionUtil.formatSize(freed.get()), CollectionUtil.formatSize(total.get())}));
            }
        } else {
            Log.logger.debug(CollectionUtil.format(messages[8], new Object[]{CollectionUtil.formatSize(freed.get()), CollectionUtil.formatSize(total.get())}));
        }
        Log.logger.debug(messages[0]);
    }

    /**
     * Set while periodicClean runs; cleanOrWait spins on it.
     */
    private AtomicBoolean cleaning = new AtomicBoolean(false);

    public void setBudget(long budget) {
        this.budget = budget;
    }

    public void resetBudget() {
        // With a zero budget computeMaxAge returns 0 in every tier, so the expiry cutoff becomes
        // the current time.
        this.budget = 0;
    }

    void periodicClean() {
        // Only one run at a time: a scheduled run that starts while another clean is active
        // returns at once instead of waiting.
        if (!cleaning.compareAndSet(false, true)) {
            return;
        }
        try {
            long max = getMemoryLimit();
            long maxAge = computeMaxAge(max);
            final long now = System.currentTimeMillis();
            // Entries last touched before this cutoff may be expired; with budget 3000 and a 1 GiB
            // limit the cutoff is now minus 3000 ms.
            final long lastAccessTime = now - maxAge;
            this.caches.values().forEach(v -> v.expire(lastAccessTime, now));
        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
        } finally {
            // Reset in finally so a failed run cannot leave the flag set and block every later
            // clean.
            cleaning.set(false);
        }
    }

    public abstract long getMemoryLimit();

    /**
     * Tiers by memory limit: below 128 MiB no age is allowed, below 512 MiB a sixtieth of the
     * budget, below 1 GiB a fifth, otherwise the full budget; with budget 3000, a 256 MiB limit
     * gives 50 ms and 768 MiB gives 600 ms.
     */
    protected long computeMaxAge(long max) {
        long maxAge;
        if (max < 128 * 1024 * 1024) {
            maxAge = 0;
        } else if (max < 512 * 1024 * 1024) {
            maxAge = budget / 60;
        } else if (max < 1024 * 1024 * 1024) {
            maxAge = budget / 5;
        } else {
            maxAge = budget;
        }
        return maxAge;
    }

    public static boolean isCacheThread() {
        final Thread thread = Thread.currentThread();
        // True only for a WorkerThread that WorkerThread.isActive reports as active.
        if (thread instanceof WorkerThread && WorkerThread.isActive(thread)) {
            return true;
        } else {
            return false;
        }
    }

    @Marked
    protected <D extends Resource, K extends D, R extends CacheEntry<?>> Map<K, R> getEntries(
            @Tracked Class<?> cacheKey,
            @Marked Class<? extends D> resourceKey,
            @Marked Class<R> resultType) {
        // Unchecked casts: the caller must pass a cacheKey registered in registerCaches and types
        // matching that TypedCache; an unregistered key yields null from the map and a
        // NullPointerException here.
        return ((TypedCache<D, R>) caches.get(cacheKey)).getMap((Class<K>) resourceKey, resultType);
    }

    public long getBudget() {
        return budget;
    }

    /**
     * Calls clear on each registered cache in the map's iteration order.
     */
    void clearAll() {
        String mode = CacheEntry.mode();
        Iterator<TypedCache<?, ?>> iterator = caches.values().iterator();
        // without a mode the first cache is cleared before checking for more
        boolean skipCheck = mode == null;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            iterator.next().clear();
        }
    }

    @Tracked
    public static List<String> describeCache(@Tracked Class<?> key) {
        String mode = CacheEntry.mode();
        // Looks in the static registry rather than this instance; a key not registered there is
        // logged as an error and yields an empty list.
        final TypedCache cache = registry.caches.get(key);
        if (cache == null) {
            Log.logger.error(messages[1] + (key.getSimpleName()));
            return new ArrayList<>();
        }

        int count;
        final List<Map.Entry> entries;
        // Size and entries are copied together while holding the cache's monitor so the header
        // count matches the listed rows; formatting then runs outside the lock.
        synchronized (cache) {
            count = cache.size();
            entries = new ArrayList<>(cache.entries());
        }

        final List<String> lines = new ArrayList<>(count + 1);
        // Header line: messages[7] followed by the entry count and a newline.
        lines.add((new StringBuilder(messages[7])).append(count).append('\n').toString());

        int idx = 1;
        Iterator<Map.Entry> iterator = entries.iterator();
        // without a mode the first entry is read before checking for more
        boolean skipCheck = mode == null;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Map.Entry entry = iterator.next();
            final String filename = entry.getKey().toString();
            String v = entry.getValue().toString();
            // Each row is numbered from 1 and shows the value text with messages[5] removed,
            // followed by the key's text.
            v = v.replace(messages[5], "");
            lines.add(String.format(messages[2], idx, v, filename));
            idx++;
        }
        return lines;
    }

    public boolean cleanOrWait() {
        if (cleaning.get()) {
            // If a clean is already running, this busy-waits until it finishes instead of starting
            // another; both paths return true.
            while (cleaning.get())
                Thread.yield();
            return true;
        }
        periodicClean();
        return true;
    }

    private static final String[] messages;
    static {
        // Fills the nine log messages, used elsewhere as messages[0] through messages[8].
        final String[] decoded = new String[9];
        int count = 0;
        String s = "";
        int l = s.length();
        int size = 'J';
        int j = -1;
        int k = 15;
        boolean secondPart = false;
        // Reads chunks whose length comes from the character after each chunk; when the first
        // sequence ends, a second one is read with its own starting size and key, and then the
        // loop stops.
        while (true) {
            j++;
            char[] ca = s.substring(j, j + size).toCharArray();
            // every char is xored with the key and a seven-step mask
            int i2 = 0;
            do {
                ca[i2] = (char) (ca[i2] ^ (k ^ (i2 % 7 == 0 ? 75 : (i2 % 7 == 1 ? 28 : (i2 % 7 == 2 ? 39 : (i2 % 7 == 3 ? 108 : (i2 % 7 == 4 ? 103 : (i2 % 7 == 5 ? 54 : 125))))))));
                i2++;
            } while (i2 < ca.length);
            String s2 = new String(ca).intern();
            decoded[count++] = s2;
            if ((j += size) < l) {
                size = s.charAt(j);
                continue;
            }
            if (secondPart) {
                break;
            }
            s = "";
            l = s.length();
            size = '\u0016';
            j = -1;
            k = 35;
            secondPart = true;
        }
        messages = decoded;
        executor = WorkerThread.executor;
        // registry takes its name from messages[6], so it is built only after messages is
        // assigned; openClCache is created after it.
        registry = new Registry(messages[6]);
        openClCache = new OpenClCache();
    }
}
