package unnamed;

import geom.Matrix2;
import geom.Point3;
import geom.Vector3;

import org.jogamp.vecmath.Tuple3f;

/** Moves points and turns directions by a placement (a rotation with an offset). */
public final class TransformUtil {

	private TransformUtil() {
	}

	/** @return a new point: the point moved by the placement */
	public static Point3 transform(Tuple3f point, Matrix2 transform) {
		return transform(new Point3(point.x, point.y, point.z), transform);
	}

	/** Moves the point by the placement, in place. @return the point */
	public static Point3 transform(Point3 point, Matrix2 transform) {
		transform.transform(point);
		Vector3 offset = new Vector3();
		transform.get(offset);
		point.add(offset);
		return point;
	}

	/** @return a new direction: the direction turned by the placement's rotation */
	public static Vector3 transform(geom.Vector3f direction, Matrix2 transform) {
		Vector3 result = new Vector3(direction.x, direction.y, direction.z);
		transform.transform(result);
		return result;
	}
}
