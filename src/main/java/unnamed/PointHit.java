package unnamed;

import geom.Point3;

import java.util.Collection;
import java.util.List;

/** Finds the point shown nearest to a pixel. */
public final class PointHit {

	private PointHit() {
	}

	/**
	 * @param screenPoints the points on the screen (x, y in pixels)
	 * @param skip the indexes not to hit, null for none
	 * @param threshold how far from the pixel, in pixels, a point may be
	 * @return the index of the point nearest to (x, y) within the threshold, -1 for none
	 */
	public static int nearestIndex(int x, int y, List<? extends Point3> screenPoints, Collection<Integer> skip,
			EventDispatcher view, double threshold) {
		int best = -1;
		double bestDistance = threshold;
		for (int i = 0; i < screenPoints.size(); i++) {
			if (skip != null && skip.contains(i))
				continue;
			double d = Math.hypot(screenPoints.get(i).x - x, screenPoints.get(i).y - y);
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}
}
