package unnamed;

import geom.Point2d;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Outlines of point sets in the plane. */
public final class OutlineUtils {

	private OutlineUtils() {
	}

	/** @return the outline (convex hull) of the points, counter-clockwise from the lowest-left point */
	public static List<Point2d> toOutline(List<Point2d> points) {
		List<Point2d> sorted = new ArrayList<>(points);
		sorted.sort(Comparator.<Point2d>comparingDouble(p -> p.x).thenComparingDouble(p -> p.y));
		if (sorted.size() < 3)
			return sorted;
		List<Point2d> hull = new ArrayList<>();
		for (int pass = 0; pass < 2; pass++) {
			int start = hull.size();
			for (Point2d p : sorted) {
				while (hull.size() >= start + 2 && cross(hull.get(hull.size() - 2), hull.get(hull.size() - 1), p) <= 0)
					hull.remove(hull.size() - 1);
				hull.add(p);
			}
			hull.remove(hull.size() - 1);
			java.util.Collections.reverse(sorted);
		}
		return hull;
	}

	private static double cross(Point2d o, Point2d a, Point2d b) {
		return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
	}
}
