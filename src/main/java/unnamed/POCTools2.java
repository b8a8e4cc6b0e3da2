package unnamed;

/** The switch of the proof-of-concept tools, set from the command line. */
public final class POCTools2 {

	private static boolean enabled;

	private POCTools2() {
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}
}
