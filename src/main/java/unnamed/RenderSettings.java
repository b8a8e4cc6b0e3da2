package unnamed;

/** The tuning values of how the 3D views draw their nodes, shared by all views. */
public final class RenderSettings {

	private static volatile double overlap;
	private static volatile double goBehind;
	private static volatile boolean byTan;

	private RenderSettings() {
	}

	/** @return how far the nodes drawn may overlap */
	public static double getOverlap() {
		return overlap;
	}

	public static void setOverlap(double overlap) {
		RenderSettings.overlap = overlap;
	}

	/** @return how far behind the eye nodes are still drawn */
	public static double getGoBehind() {
		return goBehind;
	}

	public static void setGoBehind(double goBehind) {
		RenderSettings.goBehind = goBehind;
	}

	/** @return whether the size of a node on screen is weighed by the tangent of the view angle */
	public static boolean isByTan() {
		return byTan;
	}

	public static void setByTan(boolean byTan) {
		RenderSettings.byTan = byTan;
	}
}
