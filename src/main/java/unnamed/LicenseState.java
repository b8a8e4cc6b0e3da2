package unnamed;

/**
 * The licence mode in force for this run, as the licence check last set it. It stays UNDEFINED until a
 * licence was validated.
 */
public final class LicenseState {

    private static volatile EdfMode current = EdfMode.UNDEFINED;

    private LicenseState() {
    }

    /** @return the mode in force: the one the licence check found, UNDEFINED before */
    public static EdfMode current() {
        return current;
    }

    /** Notes the mode that the licence check found. */
    public static void update(EdfMode mode) {
        current = mode == null ? EdfMode.UNDEFINED : mode;
    }

    /** @return whether the licence in force grants the mode */
    public static boolean checkMode(EdfMode mode) {
        return mode != null && mode != EdfMode.UNDEFINED && mode == current;
    }

    /** @return whether the run is a trial (evaluation) of the program */
    public static boolean isTrialActive() {
        return CheckType.EVAL.isEnabled();
    }
}
