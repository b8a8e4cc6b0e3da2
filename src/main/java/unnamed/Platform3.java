package unnamed;

/** Platform state shared by the dialogs. */
public final class Platform3 {
	private static int[] guard;

	private Platform3() {
	}

	public static int[] getGuard() {
		return guard;
	}

	public static void setGuard(int[] value) {
		guard = value;
	}
}
