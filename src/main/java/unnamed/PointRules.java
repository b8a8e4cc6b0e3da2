package unnamed;

import geom.Point32;

import java.util.List;

/** Rules the corners of polygons are checked against. */
public final class PointRules {

	private PointRules() {
	}

	/** @return whether every side of the closed polygon is at least the span long */
	public static boolean hasMinimumSpan(List<Point32> corners, double span) {
		if (corners == null || corners.size() < 2)
			return false;
		for (int i = 0; i < corners.size(); i++) {
			if (corners.get(i).distance(corners.get((i + 1) % corners.size())) < span)
				return false;
		}
		return true;
	}
}
