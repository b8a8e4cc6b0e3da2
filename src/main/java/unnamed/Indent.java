package unnamed;

/** The indentation of the lines of a text that describes a tree. */
public final class Indent {

	private Indent() {
	}

	/** @return a space per level of depth */
	public static String of(int depth) {
		return " ".repeat(Math.max(0, depth));
	}
}
