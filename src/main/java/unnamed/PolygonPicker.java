package unnamed;

import geom.Point3;
import geom.Point32;
import geom.Vector3;

import java.util.ArrayList;
import java.util.List;

/** Finds what a flat polygon holds and what hits it: its inside, its edges, the rays that meet it. */
public class PolygonPicker {

	private final List<Point32> corners;
	private final Geometry2 plane;

	/** @param plane the polygon's plane: its z axis is the polygon's normal */
	public PolygonPicker(List<Point32> corners, Geometry2 plane) {
		this.corners = new ArrayList<>(corners);
		this.plane = plane;
	}

	/** @return the length of the edge from the corner to the next one */
	public double getEdgeLength(int index) {
		return corners.get(index).distance(corners.get((index + 1) % corners.size()));
	}

	/** @return whether the point, seen along the normal, lies in the polygon */
	public boolean contains(double x, double y, double z) {
		double u = plane.localX(x, y, z), v = plane.localY(x, y, z);
		boolean inside = false;
		int n = corners.size();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			double ui = plane.localX(corners.get(i).x, corners.get(i).y, corners.get(i).z);
			double vi = plane.localY(corners.get(i).x, corners.get(i).y, corners.get(i).z);
			double uj = plane.localX(corners.get(j).x, corners.get(j).y, corners.get(j).z);
			double vj = plane.localY(corners.get(j).x, corners.get(j).y, corners.get(j).z);
			if ((vi > v) != (vj > v) && u < (uj - ui) * (v - vi) / (vj - vi) + ui)
				inside = !inside;
		}
		return inside;
	}

	/** @return the distance of the point, seen along the normal, from the polygon: 0 inside it */
	public double distanceTo(double x, double y, double z) {
		if (contains(x, y, z))
			return 0;
		double u = plane.localX(x, y, z), v = plane.localY(x, y, z);
		double best = Double.POSITIVE_INFINITY;
		int n = corners.size();
		for (int i = 0; i < n; i++) {
			Point32 a = corners.get(i), b = corners.get((i + 1) % n);
			best = Math.min(best, java.awt.geom.Line2D.ptSegDist(plane.localX(a.x, a.y, a.z), plane.localY(a.x, a.y, a.z),
					plane.localX(b.x, b.y, b.z), plane.localY(b.x, b.y, b.z), u, v));
		}
		return best;
	}

	/**
	 * @param bothSides the polygon is hit from behind too
	 * @param maxDistance how far along the ray the hit may lie at most
	 * @return where the ray meets the polygon, with its normal and middle; null for no hit
	 */
	public Hit intersect(Point3 origin, Vector3 direction, boolean bothSides, double maxDistance) {
		double along = direction.dot(plane.zAxis);
		if (Math.abs(along) < 1e-12 || (!bothSides && along > 0))
			return null;
		double t = -plane.offsetAlong(origin.x, origin.y, origin.z) / along;
		if (t < 0 || t > maxDistance)
			return null;
		Point3 p = new Point3(origin);
		p.scaleAdd(t, direction, p);
		if (!contains(p.x, p.y, p.z))
			return null;
		Point3 middle = new Point3();
		for (Point32 c : corners)
			middle.add(new Point3(c.x, c.y, c.z));
		middle.scale(1.0 / corners.size());
		return new Hit(p, new geom.Vector3f(plane.zAxis), middle);
	}
}
