package unnamed;

import geom.Point3;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.List;

import javafx.util.Pair;

/** Finds the vertex or edge of a shape shown nearest to a pixel of a device's view. */
public final class PickHelper {

	private PickHelper() {
	}

	/**
	 * @param skip the indexes not to hit, null for none
	 * @return the index of the vertex shown nearest to (x, y) within maxDistance pixels, -1 for none
	 */
	public static int findVertex(int x, int y, List<Point3> vertices, Collection<Integer> skip, DeviceInfo display,
			double maxDistance) {
		if (vertices == null)
			return -1;
		int best = -1;
		double bestDistance = maxDistance;
		for (int i = 0; i < vertices.size(); i++) {
			if (skip != null && skip.contains(i))
				continue;
			Point2D s = Overlay.toScreen(vertices.get(i), display);
			if (s == null)
				continue;
			double d = s.distance(x, y);
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}

	/** @return the index of the edge shown nearest to (x, y) within maxDistance pixels, -1 for none */
	public static int findEdge(int x, int y, List<Pair<Point3, Point3>> edges, Collection<Integer> skip,
			DeviceInfo display, double maxDistance) {
		if (edges == null)
			return -1;
		int best = -1;
		double bestDistance = maxDistance;
		for (int i = 0; i < edges.size(); i++) {
			if (skip != null && skip.contains(i))
				continue;
			Point2D a = Overlay.toScreen(edges.get(i).getKey(), display);
			Point2D b = Overlay.toScreen(edges.get(i).getValue(), display);
			if (a == null || b == null)
				continue;
			double d = Line2D.ptSegDist(a.getX(), a.getY(), b.getX(), b.getY(), x, y);
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}
}
