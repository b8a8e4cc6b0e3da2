package unnamed;

/**
 * The edit handle chosen in a view: its mode (0: none, 1: the points move in the frame of the handle, 2: the
 * points stay and only the handle moves).
 */
public class HandleSelection {

	/** The mode of the chosen handle, 0 for none. */
	public final int mode;

	public HandleSelection(EventDispatcher view) {
		this.mode = view == null ? 0 : view.getHandleMode();
	}

	/** @return whether a handle is chosen */
	public boolean isActive() {
		return mode != 0;
	}

	/** @return the frame the handle moves the element's points in: the element's plane */
	public Geometry2 resolve(Element3 element) {
		return element.getPlane();
	}
}
