package unnamed;

/**
 * The editions (modes) a licence can grant. The name is what licence files carry in their header line,
 * the label is what the user sees.
 */
public enum EdfMode {
    UNDEFINED("Undefined"),
    DISCOVERPLUS("Discover+"),
    STANDARD("Standard"),
    EXPERT("Expert"),
    EDFSTANDARD("EDF Standard"),
    EDFAVANCEE("EDF Avancée"),
    /** a distributor's licence: its allowances are not counted */
    DISTRIB("Distributor");

    private final String label;

    EdfMode(String label) {
        this.label = label;
    }

    /** @return the name written to licence files */
    public String getName() {
        return name();
    }

    /** @return the name shown to the user */
    public String getLabel() {
        return label;
    }

    /** @return whether the mode is the one of a standard licence file */
    public static boolean isStandard(EdfMode mode) {
        return mode == EDFSTANDARD;
    }

    /**
     * Reads the mode from the header line of a licence file (the first line, as written by
     * {@link LicenseChecker#wrapLicenseText(String)}).
     *
     * @return the mode named there, or UNDEFINED
     */
    public static EdfMode fromLicenseString(String text) {
        if (text == null) {
            return UNDEFINED;
        }
        int end = text.indexOf('\n');
        String header = end < 0 ? text : text.substring(0, end);
        for (String word : header.split("[^A-Za-z]+")) {
            for (EdfMode mode : values()) {
                if (mode != UNDEFINED && mode.getName().equalsIgnoreCase(word)) {
                    return mode;
                }
            }
        }
        return UNDEFINED;
    }
}
