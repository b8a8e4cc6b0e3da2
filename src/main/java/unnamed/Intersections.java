package unnamed;

import geom.Point32;

import java.util.List;

/** Bounds and overlaps of point sets. */
public final class Intersections {

	private Intersections() {
	}

	/** @return the box around the points */
	public static Box2 boundsOf(List<Point32> points) {
		Box2 box = new Box2();
		for (Point32 p : points)
			box.includePoint(p);
		return box;
	}
}
