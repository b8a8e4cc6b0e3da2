package unnamed;

import geom.Matrix4;

/** Transforms coordinates by 4x4 matrices, one coordinate at a time. */
public final class MatrixMath {

	private MatrixMath() {
	}

	/** @return the x of (x, y, z, w) transformed by the matrix (w 1 for a point, 0 for a direction) */
	public static double transformX(double x, double y, double z, double w, Matrix4 m) {
		return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
	}

	public static double transformY(double x, double y, double z, double w, Matrix4 m) {
		return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
	}

	public static double transformZ(double x, double y, double z, double w, Matrix4 m) {
		return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
	}
}
