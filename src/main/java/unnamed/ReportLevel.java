package unnamed;

/** The level of a report about an installation, with the key it is written under and its label. */
public enum ReportLevel {
    UNDEFINED("undefined", "Undefined"),
    /** the launch file of the installation is secured */
    SECUREDLAUNCHFILE("securedlaunchfile", "Secured launch file");

    private final String key;
    private final String label;

    ReportLevel(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
