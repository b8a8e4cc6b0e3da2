package unnamed;

import geom.Point3;

import java.util.List;

/** A box along the world's axes that shapes are tested against (e.g. the box a user drags open). */
public class Extent {

	private final Point3 min, max;

	/** The box between the two corners, in any order. */
	public Extent(Point3 a, Point3 b) {
		min = new Point3(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z));
		max = new Point3(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
	}

	/** @return whether the box holds the point */
	public boolean contains(Point3 p) {
		return p.x >= min.x && p.x <= max.x && p.y >= min.y && p.y <= max.y && p.z >= min.z && p.z <= max.z;
	}

	/** @return whether the segment from a to b runs through the box */
	public boolean intersects(Point3 a, Point3 b) {
		double t0 = 0, t1 = 1;
		double[] p = { a.x, a.y, a.z }, d = { b.x - a.x, b.y - a.y, b.z - a.z };
		double[] lo = { min.x, min.y, min.z }, hi = { max.x, max.y, max.z };
		for (int i = 0; i < 3; i++) {
			if (Math.abs(d[i]) < 1e-15) {
				if (p[i] < lo[i] || p[i] > hi[i])
					return false;
				continue;
			}
			double u = (lo[i] - p[i]) / d[i], v = (hi[i] - p[i]) / d[i];
			t0 = Math.max(t0, Math.min(u, v));
			t1 = Math.min(t1, Math.max(u, v));
			if (t0 > t1)
				return false;
		}
		return true;
	}

	/** @return whether the line through the points (back to the first one when closed) runs through the box */
	public boolean intersects(List<Point3> points, boolean closed) {
		if (points == null || points.isEmpty())
			return false;
		if (points.size() == 1)
			return contains(points.get(0));
		int segments = closed ? points.size() : points.size() - 1;
		for (int i = 0; i < segments; i++) {
			if (intersects(points.get(i), points.get((i + 1) % points.size())))
				return true;
		}
		return false;
	}
}
