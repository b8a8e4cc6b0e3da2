package unnamed;

import geom.Point3;
import geom.Point32;
import geom.Vector3;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

/** Bounds and overlaps of point sets. */
public final class Intersections {

	private Intersections() {
	}

	/**
	 * @param distance how far along the polyline through the points, from its first point
	 * @return the index of the piece of the polyline that the distance falls on (from point index to point index + 1)
	 *         and the distance along that piece; null when the distance is negative or beyond the polyline's end
	 */
	public static Pair<Integer, Double> findIntersection(List<Point32> points, double distance) {
		if (distance < 0)
			return null;
		double start = 0;
		for (int i = 0; i + 1 < points.size(); i++) {
			double length = points.get(i).distance(points.get(i + 1));
			if (distance <= start + length)
				return new Pair<>(i, distance - start);
			start += length;
		}
		return null;
	}

	/**
	 * @param closed the polyline also runs from its last point back to its first
	 * @return the points where the polyline through the points crosses the plane through the origin with the normal
	 */
	public static List<Point3> findIntersections(List<Point32> points, boolean closed, Point3 origin, Vector3 normal) {
		List<Point3> crossings = new ArrayList<>();
		int n = points.size();
		boolean loop = closed && n > 2;
		int pieces = loop ? n : n - 1;
		for (int i = 0; i < pieces; i++) {
			Point32 a = points.get(i), b = points.get((i + 1) % n);
			double da = (a.x - origin.x) * normal.x + (a.y - origin.y) * normal.y + (a.z - origin.z) * normal.z;
			double db = (b.x - origin.x) * normal.x + (b.y - origin.y) * normal.y + (b.z - origin.z) * normal.z;
			if (da == 0 && db == 0 || da * db > 0 || db == 0 && (loop || i + 1 < pieces))
				continue; // in the plane, both ends on one side, or the crossing is the next piece's start
			double t = da / (da - db);
			crossings.add(new Point3(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y), a.z + t * (b.z - a.z)));
		}
		return crossings;
	}

	/** @return the box around the points */
	public static Box2 boundsOf(List<Point32> points) {
		Box2 box = new Box2();
		for (Point32 p : points)
			box.includePoint(p);
		return box;
	}
}
