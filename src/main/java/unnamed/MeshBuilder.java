package unnamed;

import geom.Point32;

import java.util.List;

/** Covers a convex outline with triangles: a fan from its first point. */
public class MeshBuilder extends OutlineShape {

	private final boolean reversed;

	/** @param reversed the triangles turn the other way round than the outline */
	public MeshBuilder(List<Point32> outline, boolean reversed) {
		super(outline);
		this.reversed = reversed;
	}

	@Override
	public int[] getTriangles() {
		int n = getOutline().size();
		if (n < 3)
			return new int[0];
		int[] triangles = new int[3 * (n - 2)];
		for (int i = 1; i < n - 1; i++) {
			triangles[3 * (i - 1)] = 0;
			triangles[3 * (i - 1) + 1] = reversed ? i + 1 : i;
			triangles[3 * (i - 1) + 2] = reversed ? i : i + 1;
		}
		return triangles;
	}
}
