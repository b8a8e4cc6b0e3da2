package unnamed;

import geom.Matrix4;
import geom.Point3;
import geom.Point32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Keeps the corners of a polygon shape and applies the edits of single corners to them. */
public class VertexEditor {

	private final List<Point32> corners = new ArrayList<>();

	/** Takes the corners over (as copies). */
	public void setCorners(List<Point32> points) {
		corners.clear();
		for (Point32 p : points)
			corners.add(new Point32(p));
	}

	/**
	 * @param name the name of the list asked for (the editor keeps the corners only)
	 * @param transform moves the corners, null to give them as they are kept
	 * @return copies of the corners
	 */
	public List<Point32> collect(String name, Matrix4 transform) {
		List<Point32> result = new ArrayList<>(corners.size());
		for (Point32 p : corners) {
			Point32 q = new Point32(p);
			if (transform != null)
				transform.transform(q);
			result.add(q);
		}
		return result;
	}

	/**
	 * Applies a step of an edit to a corner: with a point the corner is put there (moved by the transform when
	 * one is given); without one the step only names the edit, and nothing moves.
	 *
	 * @param step the name of the step
	 * @param name the name of the edit, null for none
	 */
	public void applyEdit(int index, String step, Point32 point, Matrix4 transform, String name) {
		if (point == null || index < 0 || index >= corners.size())
			return;
		Point32 q = new Point32(point);
		if (transform != null)
			transform.transform(q);
		corners.set(index, q);
	}

	/**
	 * Moves the corner to the world point, kept in the polygon's plane; the corners of a regular polygon (a
	 * rectangle) that go with it move too (see {@link VertexSolver}). A locked or invalid polygon stays.
	 *
	 * @param world the placement of the polygon in the world
	 * @param placement the frame the shape is placed in (not needed for corners)
	 * @param plane the plane of the polygon
	 */
	public void applyEdit(int index, Point3 target, Matrix4 world, Geometry2 placement, boolean locked,
			boolean regular, boolean valid, Geometry2 plane) {
		if (locked || !valid || plane == null)
			return;
		Point32 local = new Point32((float) target.x, (float) target.y, (float) target.z);
		if (world != null) {
			Matrix4 inverse = new Matrix4(world);
			inverse.invert();
			inverse.transform(local);
		}
		PropertyMap changes = VertexSolver.solve(corners, index, new Point3(local.x, local.y, local.z), regular,
				valid, plane.getAxisZ(), null);
		if (changes == null)
			return;
		for (Map.Entry<?, ?> change : ((Map<?, ?>) changes).entrySet())
			corners.set((Integer) change.getKey(), (Point32) change.getValue());
	}
}
