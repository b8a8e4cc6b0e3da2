package unnamed;

import geom.Point3;
import geom.Vector3;

import org.jogamp.vecmath.Tuple3d;

/**
 * Brings points and directions given in one document into another. The documents of a project share one
 * coordinate frame, so the values are handed on as copies.
 */
public class Locator {

    private Locator() {
    }

    /** @return the point given in {@code from}, in the coordinates of {@code to}; null for none */
    public static Point3 resolvePoint(Tuple3d point, DataSource from, DataSource to) {
        return point == null ? null : new Point3(point);
    }

    /** @return the direction given in {@code from}, in the coordinates of {@code to}; null for none */
    public static Vector3 resolveVector(Tuple3d vector, DataSource from, DataSource to) {
        return vector == null ? null : new Vector3(vector);
    }
}
