package unnamed;

/** Limits that the editing of shapes keeps to. */
public final class DesignSettings {

	/** The smallest length a shape may have, in metres. */
	public static double minSpan = 0.01;

	private DesignSettings() {
	}
}
