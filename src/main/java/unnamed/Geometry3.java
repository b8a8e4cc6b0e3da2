package unnamed;

import geom.Point3;

import java.util.ArrayList;
import java.util.List;

/** A solid shape: the corners of its surface and the triangles that the surface is made of. */
public class Geometry3 {

	private final List<Point3> vertices = new ArrayList<>();
	private final List<int[]> triangles = new ArrayList<>();

	/** Adds a corner. @return its index */
	public int addVertex(Point3 vertex) {
		vertices.add(new Point3(vertex));
		return vertices.size() - 1;
	}

	/** Adds the triangle through the corners of the indexes (counter-clockwise seen from outside). */
	public void addTriangle(int a, int b, int c) {
		triangles.add(new int[] { a, b, c });
	}

	public List<Point3> getVertices() {
		return vertices;
	}

	public List<int[]> getTriangles() {
		return triangles;
	}

	/** @return the area of the surface */
	public double getArea() {
		double area = 0;
		for (int[] t : triangles) {
			Point3 a = vertices.get(t[0]), b = vertices.get(t[1]), c = vertices.get(t[2]);
			geom.Vector3 ab = new geom.Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
			geom.Vector3 ac = new geom.Vector3(c.x - a.x, c.y - a.y, c.z - a.z);
			geom.Vector3 n = new geom.Vector3();
			n.cross(ab, ac);
			area += 0.5 * n.length();
		}
		return area;
	}
}
