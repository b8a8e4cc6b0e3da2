package unnamed;

/** The tolerances of the fits. */
public final class Tolerances {

	/** How far, in metres, the points of a plane fit may lie from the plane on average. */
	public static double planeFit = 0.005;

	private Tolerances() {
	}
}
