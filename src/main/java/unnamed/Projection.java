package unnamed;

/** A perspective projection, given by its field of view. */
public class Projection {

	/** Full horizontal field of view, in radians. */
	private final double fieldOfView;

	/** The view the projection is bound to. */
	private EventDispatcher view;

	public Projection(double fieldOfView) {
		this.fieldOfView = fieldOfView;
	}

	/** @return the screen size, in pixels, of one unit at distance one, for a view of the given width */
	public double scaleFor(int width) {
		return width / (2 * Math.tan(fieldOfView / 2));
	}

	/** Binds the projection to the view it projects for. */
	public void bind(EventDispatcher view) {
		this.view = view;
	}
}
