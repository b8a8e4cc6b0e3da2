package unnamed;

/** The switches the scene views share. */
public final class ViewFlags {

	/** Whether the scene of the views is built and may be drawn. */
	public static boolean sceneReady;

	/** The distance the camera starts at from the point it looks at. */
	public static final double DEFAULT_ZOOM = 10.0;

	private ViewFlags() {
	}
}
