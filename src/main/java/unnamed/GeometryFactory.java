package unnamed;

import geom.Point32;
import geom.Rgb;
import geom.Vector3f;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;

/** Builds the outlines that the views draw as flat markers. */
public final class GeometryFactory {

	private GeometryFactory() {
	}

	/**
	 * The outline of an ellipse around the centre, in the plane of the two directions.
	 *
	 * @param closed repeat the first point at the end
	 * @param axis the direction of the second radius
	 * @param side the direction of the first radius
	 * @param sideRadius the radius along side
	 * @param axisRadius the radius along axis
	 * @param segments the number of points around
	 * @return the points; null when there are fewer than 3 segments or a radius is not positive
	 */
	public static Point32[] buildStrip(Point32 center, boolean closed, Vector3f axis, Vector3f side, float sideRadius,
			float axisRadius, int segments) {
		if (segments < 3 || sideRadius <= 0 || axisRadius <= 0)
			return null;
		Point32[] points = new Point32[closed ? segments + 1 : segments];
		for (int i = 0; i < segments; i++) {
			double angle = 2 * Math.PI * i / segments;
			float s = (float) Math.cos(angle) * sideRadius;
			float a = (float) Math.sin(angle) * axisRadius;
			points[i] = new Point32(center.x + s * side.x + a * axis.x, center.y + s * side.y + a * axis.y,
					center.z + s * side.z + a * axis.z);
		}
		if (closed)
			points[segments] = new Point32(points[0].x, points[0].y, points[0].z);
		return points;
	}

	/**
	 * @param closed join the last point to the first
	 * @param lift how far the line is raised along the y axis above the points
	 * @return a line through the points in the colour
	 */
	public static Geometry createOutline(Point32[] points, boolean closed, Rgb color, float lift) {
		int count = closed && !points[0].equals(points[points.length - 1]) ? points.length + 1 : points.length;
		LineStripArray line = new LineStripArray(count, GeometryArray.COORDINATES | GeometryArray.COLOR_3,
				new int[] { count });
		for (int i = 0; i < count; i++) {
			Point32 p = points[i % points.length];
			line.setCoordinate(i, new Point32(p.x, p.y + lift, p.z));
			line.setColor(i, color);
		}
		return line;
	}
}
