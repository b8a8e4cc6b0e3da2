package unnamed;

/** The state of this session of the program; none until something sets it. */
public final class Session3 {
	private static String state;

	private Session3() {
	}

	public static String currentState() {
		return state;
	}
}
