package unnamed;

import geom.Point3;

/** Where a ray hits a shape: the point and its distance along the ray, with the hit shape's transform and colour. */
public class PickResult {

	private final Point3 point;
	private final double distance;
	private geom.Matrix4 info;
	private int color;

	public PickResult(Point3 point, double distance) {
		this.point = point;
		this.distance = distance;
	}

	/** The point hit, in the coordinates the ray was given in. */
	public Point3 getPoint() {
		return point;
	}

	/** How far along the ray (in lengths of its direction) the point lies. */
	public double getDistance() {
		return distance;
	}

	/** Keeps the transform of the shape that was hit. */
	public void setInfo(geom.Matrix4 info) {
		this.info = info;
	}

	/** Keeps the colour (packed RGB) of the shape that was hit. */
	public void setColor(int color) {
		this.color = color;
	}
}
