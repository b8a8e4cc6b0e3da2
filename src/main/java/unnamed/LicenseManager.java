package unnamed;

/**
 * The licence in force for this run. Its flags are handed out only once a licence was validated; until then
 * (and with the licensing library's stand-in, which refuses every licence) there are none.
 */
public final class LicenseManager {

    private static int[] flags;

    private LicenseManager() {
    }

    /** @return the flags of the validated licence, or null while no licence is validated */
    public static int[] getFlags() {
        return flags;
    }
}
