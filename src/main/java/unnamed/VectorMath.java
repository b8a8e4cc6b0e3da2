package unnamed;

import geom.Point3;
import geom.Vector3;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Sums, differences and products of points and directions, in double precision. */
public final class VectorMath {

	private VectorMath() {
	}

	/** @return a - b */
	public static Vector3 subtract(Point3 a, Point3 b) {
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static double distance(Tuple3f a, Tuple3f b) {
		return Math.sqrt((double) (a.x - b.x) * (a.x - b.x) + (double) (a.y - b.y) * (a.y - b.y)
				+ (double) (a.z - b.z) * (a.z - b.z));
	}

	/** @return a x b, of unit length when normalize is set */
	public static Vector3 cross(Tuple3f a, Tuple3d b, boolean normalize) {
		Vector3 result = new Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
		if (normalize && result.lengthSquared() > 0)
			result.normalize();
		return result;
	}

	/** @return the point (x, y, z) moved by (dx, dy, dz) */
	public static Point3 offset(double x, double y, double z, double dx, double dy, double dz) {
		return new Point3(x + dx, y + dy, z + dz);
	}

	/**
	 * @return where the line through the point along the direction meets the plane through planePoint with the
	 *         normal; null when the line runs along the plane
	 */
	public static Point3 intersectLinePlane(Tuple3d planePoint, Tuple3d normal, Tuple3f linePoint,
			Tuple3d direction) {
		double denominator = normal.x * direction.x + normal.y * direction.y + normal.z * direction.z;
		if (Math.abs(denominator) < 1e-12)
			return null;
		double t = (normal.x * (planePoint.x - linePoint.x) + normal.y * (planePoint.y - linePoint.y)
				+ normal.z * (planePoint.z - linePoint.z)) / denominator;
		return new Point3(linePoint.x + t * direction.x, linePoint.y + t * direction.y, linePoint.z + t * direction.z);
	}
}
