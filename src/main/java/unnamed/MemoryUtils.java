package unnamed;

/** Limits that come from the memory the program may use. */
public final class MemoryUtils {

	private MemoryUtils() {
	}

	/**
	 * @return the width of the widest panorama image (twice as wide as high, 4 bytes a pixel) that takes at most
	 *         an eighth of the memory the program may use
	 */
	public static int getMaxWidth() {
		return (int) Math.sqrt(Runtime.getRuntime().maxMemory() / 8.0 / 2.0);
	}
}
