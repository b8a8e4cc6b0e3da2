package unnamed;

/** A perspective projection, given by its field of view. */
public class Projection {

	/** Full horizontal field of view, in radians. */
	private final double fieldOfView;

	/** The view the projection is bound to. */
	private EventDispatcher view;

	/** The translation applied to the scene before it is projected (none unless moved). */
	private final geom.Vector3 transform = new geom.Vector3();

	public Projection(double fieldOfView) {
		this.fieldOfView = fieldOfView;
	}

	/** @return the screen size, in pixels, of one unit at distance one, for a view of the given width */
	public double scaleFor(int width) {
		return width / (2 * Math.tan(fieldOfView / 2));
	}

	/** @return the translation applied to the scene before it is projected */
	public geom.Vector3 getTransform() {
		return new geom.Vector3(transform);
	}

	/** Binds the projection to the view it projects for. */
	public void bind(EventDispatcher view) {
		this.view = view;
	}

	/**
	 * Finds the rays through two pixels of the bound view, (x0, y0) and (x1, y1): their origins and unit
	 * directions, in world coordinates.
	 *
	 * @param document the document the pixels show
	 */
	public void computeRays(double x0, double y0, double x1, double y1, DataSource document, geom.Point3 origin0,
			geom.Point3 origin1, geom.Vector3 direction0, geom.Vector3 direction1) {
		view.ray(x0, y0, origin0, direction0);
		view.ray(x1, y1, origin1, direction1);
	}
}
