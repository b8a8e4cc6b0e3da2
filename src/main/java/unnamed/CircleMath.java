package unnamed;

import geom.Point3;
import geom.Vector3;

import org.jogamp.vecmath.Tuple3f;

/** Circles through points. */
public final class CircleMath {

	private CircleMath() {
	}

	/** @return the centre of the circle through the three points; null when they lie on a line */
	public static Point3 circleCenter(Tuple3f a, Tuple3f b, Tuple3f c) {
		Vector3 ab = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		Vector3 ac = new Vector3(c.x - a.x, c.y - a.y, c.z - a.z);
		Vector3 n = new Vector3();
		n.cross(ab, ac);
		double n2 = n.lengthSquared();
		if (n2 < 1e-24)
			return null;
		// centre = a + ((|ac|^2 (n x ab)) + (|ab|^2 (ac x n))) / (2 |n|^2)
		Vector3 t1 = new Vector3();
		t1.cross(n, ab);
		t1.scale(ac.lengthSquared());
		Vector3 t2 = new Vector3();
		t2.cross(ac, n);
		t2.scale(ab.lengthSquared());
		t1.add(t2);
		t1.scale(1.0 / (2 * n2));
		return new Point3(a.x + t1.x, a.y + t1.y, a.z + t1.z);
	}

	/** @return the distance of (x, y) from the circle of the radius around (cx, cy); negative inside */
	public static double distanceToCircle(double x, double y, double cx, double cy, double radius) {
		return Math.hypot(x - cx, y - cy) - radius;
	}
}
