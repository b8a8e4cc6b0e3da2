package unnamed;

/** Switches of the program, each turned on by the system property "app." followed by its name. */
public enum Config3 {
    /** the searches write their steps to a debug log */
    DebugMode;

    public boolean isEnabled() {
        return Boolean.getBoolean("app." + name());
    }
}
