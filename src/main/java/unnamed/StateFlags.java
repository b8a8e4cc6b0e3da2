package unnamed;

/**
 * Flags read by the panel listeners while they show or hide a form; not set in normal runs.
 */
public final class StateFlags {

	private static volatile int[] flags;

	private StateFlags() {
	}

	/** @return the flags, null when they are not set */
	public static int[] current() {
		return flags;
	}
}
