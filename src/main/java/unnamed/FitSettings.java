package unnamed;

/** Settings of the fit of shapes at seed points. */
public final class FitSettings {

	/** the share by which the exclusion copy of a fitted shape is larger than the shape */
	public static double margin = 0.1;

	private FitSettings() {
	}
}
