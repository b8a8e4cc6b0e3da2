package unnamed;

/**
 * Switches of the program; each is on when the system property of its name is "true"
 * (e.g. -DDebugMode=true).
 */
public enum Setting {
    DebugMode;

    public boolean isOn() {
        return Boolean.getBoolean(name());
    }
}
