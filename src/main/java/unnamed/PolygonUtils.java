package unnamed;

import geom.Point32;
import geom.Vector3;

import java.util.ArrayList;
import java.util.List;

/** Operations on the corners of flat polygons. */
public final class PolygonUtils {

	private PolygonUtils() {
	}

	/** @return the corners in the other order round, starting from the corner at the index */
	public static List<Point32> rotated(List<Point32> corners, int start) {
		List<Point32> result = new ArrayList<>(corners.size());
		int n = corners.size();
		for (int i = 0; i < n; i++)
			result.add(new Point32(corners.get(Math.floorMod(start - i, n))));
		return result;
	}

	/** @return the unit normal of the polygon (see {@link PointSets#normal}); null for fewer than three corners or none */
	public static Vector3 normal(List<Point32> corners) {
		if (corners == null || corners.size() < 3)
			return null;
		Vector3 n = PointSets.normal(corners);
		return n.lengthSquared() == 0 ? null : n;
	}

	/** @return the area of the flat polygon */
	public static double area(List<Point32> corners) {
		if (corners == null || corners.size() < 3)
			return 0;
		double x = 0, y = 0, z = 0;
		int n = corners.size();
		for (int i = 0; i < n; i++) {
			Point32 a = corners.get(i), b = corners.get((i + 1) % n);
			x += (double) a.y * b.z - (double) a.z * b.y;
			y += (double) a.z * b.x - (double) a.x * b.z;
			z += (double) a.x * b.y - (double) a.y * b.x;
		}
		return 0.5 * Math.sqrt(x * x + y * y + z * z);
	}
}
