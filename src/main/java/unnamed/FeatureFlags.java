package unnamed;

/**
 * Switches for features under development and for debug output; each is on when its system
 * property is "true" ("featureFlags", "debug").
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        return Boolean.getBoolean("featureFlags");
    }

    public static boolean isDebug() {
        return Boolean.getBoolean("debug");
    }
}
