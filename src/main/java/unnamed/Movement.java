package unnamed;

import geom.Point3;
import geom.Vector3;

/** The steps that move the camera of a view along its own axes. */
public enum Movement {
	MOVE_RIGHT,
	MOVE_LEFT,
	MOVE_UP,
	MOVE_DOWN,
	MOVE_FORWARD,
	MOVE_BACKWARD;

	/** The share of the distance to the point the camera turns around that a step goes. */
	static final double STEP = 0.1;

	/**
	 * Moves the camera of the device's view one step. A step sideways or up and down moves the point it turns
	 * around along; a step forward or backward moves the eye towards or away from that point.
	 */
	public void apply(DeviceInfo device) {
		View3D view = device.getView();
		Vector3 direction = new Vector3();
		Point3 eye = new Point3();
		Vector3 up = new Vector3();
		view.getViewVectors(direction, eye, up, null);
		Point3 center = view.getCenterPoint(null);
		double step = view.getViewDistance() * STEP;
		if (center == null) {
			center = new Point3(eye);
			center.add(direction);
		}
		Vector3 right = new Vector3();
		right.cross(direction, up);
		Vector3 axis;
		boolean sideways = true;
		switch (this) {
		case MOVE_RIGHT:
			axis = right;
			break;
		case MOVE_LEFT:
			axis = right;
			step = -step;
			break;
		case MOVE_UP:
			axis = up;
			break;
		case MOVE_DOWN:
			axis = up;
			step = -step;
			break;
		case MOVE_FORWARD:
			axis = direction;
			sideways = false;
			break;
		default:
			axis = direction;
			step = -step;
			sideways = false;
			break;
		}
		eye.scaleAdd(step, axis, eye);
		if (sideways)
			center.scaleAdd(step, axis, center);
		view.moveView(eye, up, center, null, false, true);
	}
}
