package unnamed;

import geom.Point32;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.TriangleArray;

/**
 * Works out a spherical cap from the radius of its base and its height: the base lies in the plane z = 0 centred
 * on the origin and the top at (0, 0, height). The sphere the cap is cut from has the radius
 * (base radius^2 + height^2) / (2 height) and its centre at z = height - radius. With geometry, it also builds
 * the triangles of the cap's surface (the curved part and the base disc), with the given number of segments
 * around the axis.
 */
public class CapGeometryBuilder {

	private static final int RINGS = 12;

	private final float baseRadius;
	private final float radius;
	private final float centerZ;
	private Point32[] capBottom;
	private Point32 capTop;
	private TriangleArray geometry;

	public CapGeometryBuilder(float baseRadius, float height, int segments, boolean withGeometry) {
		this.baseRadius = baseRadius;
		this.radius = (baseRadius * baseRadius + height * height) / (2f * height);
		this.centerZ = height - radius;
		capBottom = new Point32[segments];
		for (int i = 0; i < segments; i++) {
			double angle = 2 * Math.PI * i / segments;
			capBottom[i] = new Point32((float) (baseRadius * Math.cos(angle)), (float) (baseRadius * Math.sin(angle)), 0f);
		}
		capTop = new Point32(0f, 0f, height);
		if (withGeometry && height > 0f)
			geometry = buildGeometry(height, segments);
	}

	/** The triangles of the curved surface, ring by ring from the top down to the base, then of the base disc. */
	private TriangleArray buildGeometry(float height, int segments) {
		// the polar angle of the base circle, seen from the sphere's centre
		double baseAngle = Math.acos(Math.max(-1.0, Math.min(1.0, -centerZ / radius)));
		List<Point32> points = new ArrayList<Point32>();
		List<Point32> normals = new ArrayList<Point32>();
		for (int ring = 0; ring < RINGS; ring++) {
			double theta0 = baseAngle * ring / RINGS, theta1 = baseAngle * (ring + 1) / RINGS;
			for (int i = 0; i < segments; i++) {
				double phi0 = 2 * Math.PI * i / segments, phi1 = 2 * Math.PI * (i + 1) / segments;
				Point32 a = sphere(theta0, phi0), b = sphere(theta1, phi0), c = sphere(theta1, phi1), d = sphere(theta0, phi1);
				addTriangle(points, normals, a, b, c);
				if (ring > 0)
					addTriangle(points, normals, a, c, d);
			}
		}
		Point32 down = new Point32(0f, 0f, -1f);
		for (int i = 0; i < segments; i++) {
			Point32 b = capBottom[i], c = capBottom[(i + 1) % segments];
			points.add(new Point32()); points.add(c); points.add(b);
			normals.add(down); normals.add(down); normals.add(down);
		}
		TriangleArray array = new TriangleArray(points.size(), GeometryArray.COORDINATES | GeometryArray.NORMALS);
		for (int i = 0; i < points.size(); i++) {
			array.setCoordinate(i, points.get(i));
			array.setNormal(i, new org.jogamp.vecmath.Vector3f(normals.get(i)));
		}
		return array;
	}

	private Point32 sphere(double theta, double phi) {
		double r = radius * Math.sin(theta);
		return new Point32((float) (r * Math.cos(phi)), (float) (r * Math.sin(phi)), (float) (centerZ + radius * Math.cos(theta)));
	}

	private void addTriangle(List<Point32> points, List<Point32> normals, Point32 a, Point32 b, Point32 c) {
		for (Point32 p : new Point32[] { a, b, c }) {
			points.add(p);
			Point32 n = new Point32(p.x, p.y, p.z - centerZ);
			float length = (float) Math.sqrt(n.x * n.x + n.y * n.y + n.z * n.z);
			n.scale(1f / length);
			normals.add(n);
		}
	}

	/** @return the ring of points around the base */
	public Point32[] getCapBottom() {
		return capBottom;
	}

	/** @return the top of the cap, on its axis */
	public Point32 getCapTop() {
		return capTop;
	}

	/** @return the height of the sphere's centre over the base (below it, when negative) */
	public float getCenterZ() {
		return centerZ;
	}

	public float getBaseRadius() {
		return baseRadius;
	}

	/** @return the radius of the sphere the cap is cut from */
	public float getRadius() {
		return radius;
	}

	/** @return the triangles of the cap's surface, or null when built without geometry */
	public TriangleArray getGeometry() {
		return geometry;
	}

	/** Lets go of the points and triangles; the radii stay. */
	public void finish() {
		capBottom = null;
		capTop = null;
		geometry = null;
	}
}
