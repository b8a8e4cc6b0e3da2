package unnamed;

/** The sizes, in MB, between which the texture cache is kept. */
public class CacheLimits {

    /** The largest limit that can be set: the memory the program may use, in MB. */
    public static final int MAXIMUM = (int) Math.max(1, Runtime.getRuntime().maxMemory() >> 20);

    /** The limits that a tile falls back to when checked. */
    public static final CacheLimits FALLBACK = new CacheLimits();

    private static int minLimit = 256;
    private static int maxLimit = 1024;

    /** @return the upper limit when max is true, else the lower one */
    public static int limit(boolean max) {
        return max ? maxLimit : minLimit;
    }

    /** Keeps the upper limit when max is true, else the lower one. */
    public static void store(boolean max, int value) {
        if (max)
            maxLimit = value;
        else
            minLimit = value;
    }
}
