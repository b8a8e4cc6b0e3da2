package unnamed;

import geom.Point3;
import geom.Point32;
import geom.Vector3;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** Works out where the corners of a flat polygon go when one of them is moved. */
public final class VertexSolver {

	private VertexSolver() {
	}

	/**
	 * @param corners the corners of the polygon
	 * @param index the corner moved
	 * @param target where it is moved to; it is kept in the polygon's plane
	 * @param regular the polygon is a rectangle and stays one: the neighbours of the corner follow it
	 * @param valid the polygon is valid; nothing moves otherwise
	 * @param normal the normal of the polygon's plane
	 * @param fixed the corners that must not move, null for none
	 * @return the new places of the corners that move, by index (Integer keys), null when none can
	 */
	public static PropertyMap solve(List<Point32> corners, int index, Point3 target, boolean regular, boolean valid,
			Tuple3f normal, java.util.Collection<Integer> fixed) {
		if (!valid || corners == null || index < 0 || index >= corners.size())
			return null;
		if (fixed != null && fixed.contains(index))
			return null;
		Point32 old = corners.get(index);
		Vector3 n = new Vector3(normal);
		if (n.lengthSquared() == 0)
			return null;
		n.normalize();
		double off = (target.x - old.x) * n.x + (target.y - old.y) * n.y + (target.z - old.z) * n.z;
		Point32 moved = new Point32((float) (target.x - off * n.x), (float) (target.y - off * n.y),
				(float) (target.z - off * n.z));
		PropertyMap changes = new PropertyMap();
		changes.putObject(index, moved);
		int count = corners.size();
		if (regular && count == 4) {
			Point32 opposite = corners.get((index + 2) % 4);
			Point32 prev = corners.get((index + 3) % 4), next = corners.get((index + 1) % 4);
			Vector3 u = new Vector3(next.x - opposite.x, next.y - opposite.y, next.z - opposite.z);
			Vector3 v = new Vector3(prev.x - opposite.x, prev.y - opposite.y, prev.z - opposite.z);
			if (u.lengthSquared() == 0 || v.lengthSquared() == 0)
				return null;
			u.normalize();
			v.normalize();
			Vector3 d = new Vector3(moved.x - opposite.x, moved.y - opposite.y, moved.z - opposite.z);
			double du = d.dot(u), dv = d.dot(v);
			changes.putObject((index + 1) % 4, new Point32((float) (opposite.x + du * u.x),
					(float) (opposite.y + du * u.y), (float) (opposite.z + du * u.z)));
			changes.putObject((index + 3) % 4, new Point32((float) (opposite.x + dv * v.x),
					(float) (opposite.y + dv * v.y), (float) (opposite.z + dv * v.z)));
		}
		return changes;
	}
}
