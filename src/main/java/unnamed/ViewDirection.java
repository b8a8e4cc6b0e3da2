package unnamed;

import geom.Vector3;

/** The standard directions a view looks at its scene from, y being up. */
public enum ViewDirection {
	FRONT(0, 0, -1),
	RIGHT(-1, 0, 0),
	BACK(0, 0, 1),
	LEFT(1, 0, 0),
	/** from above, looking down */
	UP(0, -1, 0),
	/** from below, looking up */
	DOWN(0, 1, 0),
	LEFT_45(1, 0, -1),
	RIGHT_45(-1, 0, -1);

	private final double x, y, z;

	ViewDirection(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** @return the unit direction the camera looks in */
	public Vector3 getDirection() {
		Vector3 direction = new Vector3(x, y, z);
		direction.normalize();
		return direction;
	}

	/** @return the up direction of the camera: +y, but -z looking down and +z looking up */
	public Vector3 getUp() {
		return this == UP ? new Vector3(0, 0, -1) : this == DOWN ? new Vector3(0, 0, 1) : new Vector3(0, 1, 0);
	}
}
