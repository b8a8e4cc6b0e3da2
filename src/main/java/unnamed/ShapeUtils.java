package unnamed;

import geom.Point3;
import geom.Point32;
import geom.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;

/** Builds the geometries of extruded shapes and puts them into Java 3D shapes. */
public final class ShapeUtils {

	private ShapeUtils() {
	}

	/** Makes the geometries the shape's geometries, in order. */
	public static void setGeometries(Shape3D shape, List<Geometry> geometries) {
		shape.removeAllGeometries();
		for (Geometry g : geometries)
			shape.addGeometry(g);
	}

	/**
	 * Builds the faces of the base polygon extruded along its normal by the height: face 0 is the base, faces 1 to
	 * n the sides (side i from corner i to corner i + 1), face n + 1 the top.
	 *
	 * @param triangles the triangles that cover the base, null for a fan from its first corner
	 * @param visible the faces to build, null for all
	 * @return a triangle geometry per face built; none for fewer than three corners
	 */
	public static List<Geometry> buildGeometries(List<Point32> base, List<Triangle> triangles, float height,
			List<Integer> visible) {
		List<Geometry> result = new ArrayList<>();
		if (base == null || base.size() < 3)
			return result;
		int n = base.size();
		Vector3 normal = PolygonUtils.normal(base);
		if (normal == null)
			return result;
		List<Point3> bottom = new ArrayList<>(), top = new ArrayList<>();
		for (Point32 p : base) {
			bottom.add(new Point3(p.x, p.y, p.z));
			top.add(new Point3(p.x + height * normal.x, p.y + height * normal.y, p.z + height * normal.z));
		}
		List<int[]> cover = new ArrayList<>();
		if (triangles != null && !triangles.isEmpty()) {
			for (Triangle t : triangles)
				cover.add(new int[] { t.a, t.b, t.c });
		} else {
			for (int i = 1; i + 1 < n; i++)
				cover.add(new int[] { 0, i, i + 1 });
		}
		for (int face = 0; face < n + 2; face++) {
			if (visible != null && !visible.contains(face))
				continue;
			List<Point3> corners = new ArrayList<>();
			if (face == 0) {
				for (int[] t : cover) {
					corners.add(bottom.get(t[0]));
					corners.add(bottom.get(t[2]));
					corners.add(bottom.get(t[1]));
				}
			} else if (face == n + 1) {
				for (int[] t : cover) {
					corners.add(top.get(t[0]));
					corners.add(top.get(t[1]));
					corners.add(top.get(t[2]));
				}
			} else {
				int i = face - 1, j = face % n;
				corners.add(bottom.get(i));
				corners.add(bottom.get(j));
				corners.add(top.get(j));
				corners.add(bottom.get(i));
				corners.add(top.get(j));
				corners.add(top.get(i));
			}
			TriangleArray array = new TriangleArray(corners.size(), GeometryArray.COORDINATES);
			for (int k = 0; k < corners.size(); k++)
				array.setCoordinate(k, corners.get(k));
			result.add(array);
		}
		return result;
	}
}
