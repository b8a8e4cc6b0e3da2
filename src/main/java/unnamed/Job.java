package unnamed;

/** The settings that render jobs run with. */
final class Job {

    private Job() {
    }

    /** @return the settings; null while no settings key is set (see {@link Config2}) */
    static Config2[] getConfigs() {
        return Config2.getDefaultKey() == null ? null : new Config2[0];
    }
}
