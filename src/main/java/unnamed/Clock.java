package unnamed;

/** The switch that the geometry code reads while it measures: 0 unless set. */
public final class Clock {

	private static int value;

	private Clock() {
	}

	/** @return the switch's value */
	public static int now() {
		return value;
	}

	private static int before;

	/** @return the value the switch had before it was last set; 0 while it was never set */
	public static int previous() {
		return before;
	}

	/** Sets the switch. */
	public static void set(int newValue) {
		before = value;
		value = newValue;
	}
}
