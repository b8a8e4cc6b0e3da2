package unnamed;

import geom.Point3;
import geom.Vector3;

import org.jogamp.vecmath.Tuple3d;

/** Vector arithmetic on points and directions in 3D space. */
public class GeometryUtil {

    private GeometryUtil() {
    }

    public static Vector3 axisX() {
        return new Vector3(1, 0, 0);
    }

    public static Vector3 axisY() {
        return new Vector3(0, 1, 0);
    }

    /** @return the up direction of the scene: +y */
    public static geom.Vector3f up() {
        return new geom.Vector3f(new Vector3(0, 1, 0));
    }

    /** @return the cross product a x b */
    public static Vector3 cross(Tuple3d a, Tuple3d b) {
        return new Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    /** @return the cross product a x b */
    public static Vector3 cross(org.jogamp.vecmath.Tuple3f a, Tuple3d b) {
        return cross(new Vector3(a.x, a.y, a.z), b);
    }

    public static Vector3 axisZ() {
        return new Vector3(0, 0, 1);
    }

    /** @return the unit direction from a to b, or null when the points coincide */
    public static Vector3 direction(Tuple3d a, Tuple3d b) {
        Vector3 d = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
        double len = d.length();
        if (len == 0.0 || Double.isNaN(len)) {
            return null;
        }
        d.scale(1.0 / len);
        return d;
    }

    public static double distance(Tuple3d a, Tuple3d b) {
        double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public static double dot(Tuple3d a, Tuple3d b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    public static double dotComponents(double ax, double ay, double az, double bx, double by, double bz) {
        return ax * bx + ay * by + az * bz;
    }

    /** @return whether the direction is given, finite and not zero */
    public static boolean isValid(Tuple3d v) {
        if (v == null || Double.isNaN(v.x) || Double.isNaN(v.y) || Double.isNaN(v.z)
            || Double.isInfinite(v.x) || Double.isInfinite(v.y) || Double.isInfinite(v.z)) {
            return false;
        }
        return v.x != 0.0 || v.y != 0.0 || v.z != 0.0;
    }

    public static Point3 midpoint(Tuple3d a, Tuple3d b) {
        return new Point3(0.5 * (a.x + b.x), 0.5 * (a.y + b.y), 0.5 * (a.z + b.z));
    }

    /** @return the point that lies the distance along the direction from p */
    public static Point3 offsetPoint(Tuple3d p, Tuple3d dir, double distance) {
        return new Point3(p.x + distance * dir.x, p.y + distance * dir.y, p.z + distance * dir.z);
    }

    /** @return a - b */
    public static Vector3 subtract(Tuple3d a, Tuple3d b) {
        return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    /** @return the value rounded to micrometres (of metres), without a negative zero */
    public static double roundTo(double value) {
        double rounded = Math.round(value * 1e6) / 1e6;
        return rounded == 0.0 ? 0.0 : rounded;
    }
}
