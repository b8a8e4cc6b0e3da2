package unnamed;

/**
 * The phases of drawing a frame of a 3D view. The view's switches (an array of flags, null until set) are kept
 * here too.
 */
public enum RenderPhase {
	PRE_RENDER;

	private static int[] flags;

	/** @return the switches, or null while none are set */
	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] values) {
		flags = values;
	}
}
