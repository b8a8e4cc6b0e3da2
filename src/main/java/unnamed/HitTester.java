package unnamed;

import java.util.List;

import javafx.util.Pair;

import geom.Matrix2;
import geom.Point2d;
import geom.Point3;

/** Finds what of a shape lies under the pointer in a view, by the distance in pixels on the screen. */
public final class HitTester {

	private HitTester() {
	}

	/**
	 * @param threshold the farthest (in pixels) that counts as a hit
	 * @return the distance in pixels from the pixel (x, y) to where the view shows the point; infinite when it is
	 *         farther than the threshold or not in front of the eye
	 */
	public static double distanceToPoint(int x, int y, Point3 point, EventDispatcher view, double threshold) {
		Point2d screen = view.toScreen(point);
		if (screen == null)
			return Double.POSITIVE_INFINITY;
		double d = Math.hypot(screen.x - x, screen.y - y);
		return d <= threshold ? d : Double.POSITIVE_INFINITY;
	}

	/**
	 * @param edges     the edges, by their end points
	 * @param transform moves the end points before they are shown; null for none
	 * @param threshold the farthest (in pixels) that counts as a hit
	 * @return the index of the edge that the view shows nearest to the pixel (x, y), within the threshold; -1 for
	 *         none
	 */
	public static int findEdge(int x, int y, List<Pair<Point3, Point3>> edges, Matrix2 transform, EventDispatcher view,
			double threshold) {
		if (edges == null)
			return -1;
		int nearest = -1;
		double best = threshold;
		for (int i = 0; i < edges.size(); i++) {
			Point3 a = new Point3(edges.get(i).getKey());
			Point3 b = new Point3(edges.get(i).getValue());
			if (transform != null) {
				transform.transform(a);
				transform.transform(b);
			}
			Point2d sa = view.toScreen(a);
			Point2d sb = view.toScreen(b);
			if (sa == null || sb == null)
				continue;
			double d = java.awt.geom.Line2D.ptSegDist(sa.x, sa.y, sb.x, sb.y, x, y);
			if (d <= best) {
				best = d;
				nearest = i;
			}
		}
		return nearest;
	}
}
