package unnamed;

/** The state of the running application; there is none until one is made current. */
public final class AppState {

    private static AppState current;

    private AppState() {
    }

    /** The current state, or null when none is set. */
    public static AppState current() {
        return current;
    }

    private static int iconSize;

    /** @return the size of tool bar icons, 0 for the default */
    public static int getIconSize() {
        return iconSize;
    }
}
