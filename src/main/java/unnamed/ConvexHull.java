package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import geom.Point2d;

/** The convex hull of points in a plane. */
public final class ConvexHull {

	private ConvexHull() {
	}

	/**
	 * The corners of the convex hull of the points, counter-clockwise, starting at the lowest x (Andrew's monotone
	 * chain); points on the hull's edges are left out.
	 */
	public static List<Point2d> compute(List<Point2d> points) {
		List<Point2d> sorted = new ArrayList<Point2d>(points);
		sorted.sort(Comparator.<Point2d>comparingDouble(p -> p.x).thenComparingDouble(p -> p.y));
		if (sorted.size() < 3)
			return sorted;
		Point2d[] hull = new Point2d[2 * sorted.size()];
		int k = 0;
		for (Point2d p : sorted) {
			while (k >= 2 && cross(hull[k - 2], hull[k - 1], p) <= 0)
				k--;
			hull[k++] = p;
		}
		for (int i = sorted.size() - 2, lower = k + 1; i >= 0; i--) {
			Point2d p = sorted.get(i);
			while (k >= lower && cross(hull[k - 2], hull[k - 1], p) <= 0)
				k--;
			hull[k++] = p;
		}
		List<Point2d> result = new ArrayList<Point2d>();
		for (int i = 0; i < k - 1; i++)
			result.add(hull[i]);
		return result;
	}

	private static double cross(Point2d o, Point2d a, Point2d b) {
		return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
	}
}
