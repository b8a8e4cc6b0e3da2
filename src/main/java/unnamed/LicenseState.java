package unnamed;

/**
 * The licence mode in force for this run, as the licence check last set it. It stays UNDEFINED until a
 * licence was validated.
 */
public final class LicenseState {

    private static volatile EdfMode current = EdfMode.UNDEFINED;

    private LicenseState() {
    }

    /** Notes the mode that the licence check found. */
    public static void update(EdfMode mode) {
        current = mode == null ? EdfMode.UNDEFINED : mode;
    }

    /** @return whether the licence in force grants the mode */
    public static boolean checkMode(EdfMode mode) {
        return mode != null && mode != EdfMode.UNDEFINED && mode == current;
    }
}
