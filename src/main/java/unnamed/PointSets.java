package unnamed;

import geom.Point32;
import geom.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** Operations on lists of points. */
public final class PointSets {

	private PointSets() {
	}

	/** @return new points: the points moved by the offset */
	public static List<Point32> translate(List<? extends Tuple3f> points, Tuple3f offset) {
		List<Point32> moved = new ArrayList<>(points.size());
		for (Tuple3f p : points)
			moved.add(new Point32(p.x + offset.x, p.y + offset.y, p.z + offset.z));
		return moved;
	}

	/** @return the unit normal of the polygon through the points (Newell's method); zero for fewer than three */
	public static Vector3 normal(List<? extends Tuple3f> points) {
		Vector3 n = new Vector3();
		int count = points.size();
		if (count < 3)
			return n;
		for (int i = 0; i < count; i++) {
			Tuple3f a = points.get(i), b = points.get((i + 1) % count);
			n.x += (double) (a.y - b.y) * (a.z + b.z);
			n.y += (double) (a.z - b.z) * (a.x + b.x);
			n.z += (double) (a.x - b.x) * (a.y + b.y);
		}
		if (n.lengthSquared() > 0)
			n.normalize();
		return n;
	}
}
