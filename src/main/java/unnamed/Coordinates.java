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
}
