package unnamed;

import geom.Point2d;

import java.util.ArrayList;
import java.util.List;

/** The outline of a component as a view sees it: the points around it, in the view's angles. */
public class Outline {

	private final List<Point2d> points;

	public Outline(List<Point2d> points) {
		this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
	}

	/** @return the width (x) and height (y) that the outline spans; null for an outline of no points */
	public Point2d getSize() {
		if (points.isEmpty())
			return null;
		double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
		for (Point2d p : points) {
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y);
			maxY = Math.max(maxY, p.y);
		}
		return new Point2d(maxX - minX, maxY - minY);
	}

	@Override
	public String toString() {
		return "outline of " + points.size() + " points";
	}
}
