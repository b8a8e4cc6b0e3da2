package unnamed;

import geometry3.Vector3;
import geometry3.Vector32;

/** Conversions from coordinate arrays to points and vectors. */
public final class Coordinates {

    private Coordinates() {
    }

    /** The point (c[0], c[1], c[2]). */
    public static Vector32 toVector32(double[] c) {
        return new Vector32(c[0], c[1], c[2]);
    }

    /** The vector (c[0], c[1], c[2]). */
    public static Vector3 toVector3(double[] c) {
        return new Vector3(c[0], c[1], c[2]);
    }

    public static geom.Vector3 of(double x, double y, double z) {
        return new geom.Vector3(x, y, z);
    }

    /** The stored position of a point given in display coordinates (they are the same axes and units). */
    public static geom.Vector3 fromDisplay(double x, double y, double z) {
        return of(x, y, z);
    }

    /** The display coordinates of a stored position. */
    public static geom.Vector3 toDisplay(double x, double y, double z) {
        return of(x, y, z);
    }

    /** @return the point moved by the transform (rotated, scaled, then offset); the point itself for none */
    public static geom.Vector32 transform(geom.Vector32 point, geom.RotationProvider transform) {
        if (transform == null) {
            return point;
        }
        org.jogamp.vecmath.Matrix4d m = new org.jogamp.vecmath.Matrix4d(new geom.Matrix4(transform));
        m.transform(point);
        return point;
    }

    /** @return the point as text: its coordinates to three decimals, in brackets */
    public static String format(org.jogamp.vecmath.Tuple3d p) {
        return String.format(java.util.Locale.ROOT, "(%.3f, %.3f, %.3f)", p.x, p.y, p.z);
    }

    /**
     * @param withOffset also the offset column
     * @param multiLine  a line a row, else the rows separated by "; "
     * @return the matrix as text
     */
    public static String format(geom.Matrix4 m, boolean withOffset, boolean multiLine) {
        StringBuilder out = new StringBuilder();
        int columns = withOffset ? 4 : 3;
        for (int row = 0; row < 3; row++) {
            if (row > 0) {
                out.append(multiLine ? "\n" : "; ");
            }
            for (int col = 0; col < columns; col++) {
                if (col > 0) {
                    out.append(' ');
                }
                out.append(String.format(java.util.Locale.US, "%.6f", m.getElement(row, col)));
            }
        }
        return out.toString();
    }
}
