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

    /** Applies the item's own mode (isolate, exclude or none) to the scene again. */
    public static void apply(ItemEntity item) {
        apply(item.getMode(), item);
    }

    /** Takes the item out of its work on the scene and tells the document's listeners. */
    public static void remove(ItemEntity item) {
        item.y(true);
    }

    /** Gives the item the mode and applies it to the scene. */
    public static void apply(ModeFlag mode, ItemEntity item) {
        if (!item.applyMode(mode))
            Log.logger.debug("mode " + mode + " of " + item + " kept: the item is in no workspace");
    }
}
