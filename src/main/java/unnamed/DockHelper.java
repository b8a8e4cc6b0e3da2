package unnamed;

/** Knows which dockable view of the program is active: the one that was activated last. */
public final class DockHelper {

	private static volatile BaseDockable active;

	private DockHelper() {
	}

	/** @return the active view, or null when none is */
	public static BaseDockable getActive() {
		return active;
	}

	static void setActive(BaseDockable dockable) {
		active = dockable;
	}
}
