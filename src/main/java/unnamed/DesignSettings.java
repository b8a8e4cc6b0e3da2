package unnamed;

/** Limits that the editing of shapes keeps to. */
public final class DesignSettings {

	/** The smallest length a shape may have, in metres. */
	public static double minSpan = 0.01;

	/** The largest radius a sphere fitted to picked points may have, in metres. */
	public static double sphereRadiusMax = 100.0;

	/** How often an image rendered of a section is smoothed. */
	public static int smoothingPasses = 1;

	private DesignSettings() {
	}
}
