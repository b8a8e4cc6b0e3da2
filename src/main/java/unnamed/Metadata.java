package unnamed;

/** A text about the current job kept for the whole run; none (null) until one is set. */
public final class Metadata {
	private static String text;

	private Metadata() {
	}

	/** @return the text, or null when none was set */
	public static String read() {
		return text;
	}
}
