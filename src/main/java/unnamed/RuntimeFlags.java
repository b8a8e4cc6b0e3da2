package unnamed;

/** Flags set for this run of the program; none until something sets them. */
public final class RuntimeFlags {
	private static int[] flags;

	private RuntimeFlags() {
	}

	public static int[] getFlags() {
		return flags;
	}
}
