package unnamed;

import geom.Point3;
import geom.Vector3;

import org.jogamp.vecmath.Tuple3d;

/** Vector arithmetic on points and directions in 3D space. */
public class GeometryUtil {

    /** The length of one scene unit: sizes are given in these. */
    public static final double UNIT = 1.0;

    private GeometryUtil() {
    }

    /** @return the zero vector */
    /** @return the angle (radians) in degrees, as the dialogs show it */
    public static double toDisplayAngle(double angle) {
        return Math.toDegrees(angle);
    }

    /** @return the angle (radians) turned into [0, 2 pi) */
    public static double toRotationAngle(double angle) {
        double turn = 2 * Math.PI;
        return ((angle % turn) + turn) % turn;
    }

    public static Vector3 zero() {
        return new Vector3(0, 0, 0);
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

    /** @return the distance of the point from the line through the origin along the direction (any length) */
    public static double distanceToLine(org.jogamp.vecmath.Tuple3f p, Tuple3d origin, Tuple3d direction) {
        Vector3 d = new Vector3(direction);
        d.normalize();
        Vector3 v = new Vector3(p.x - origin.x, p.y - origin.y, p.z - origin.z);
        Vector3 c = new Vector3();
        c.cross(v, d);
        return c.length();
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

    /** @return the point that lies the distance along the axis from the start */
    public static geom.Vector32 pointAlongAxis(Tuple3d axis, Tuple3d start, double distance) {
        return new geom.Vector32(offsetPoint(start, axis, distance));
    }

    /** @return a - b */
    public static Vector3 subtract(Tuple3d a, Tuple3d b) {
        return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    /** @return b - a, the vector from a to b */
    public static geom.Vector3f difference(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
        geom.Vector3f v = new geom.Vector3f();
        v.sub(b, a);
        return v;
    }

    public static float dot(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    /** @return the unit x axis, in float precision */
    public static geom.Vector3f defaultAxisX() {
        return new geom.Vector3f(axisX());
    }

    /** @return the unit y axis, in float precision */
    public static geom.Vector3f defaultAxisY() {
        return new geom.Vector3f(axisY());
    }

    /** @return the unit z axis, in float precision */
    public static geom.Vector3f defaultAxisZ() {
        return new geom.Vector3f(axisZ());
    }

    /** @return the vector from the first point to the second */
    public static geometry3.Vector3 vectorBetween(Tuple3d a, Tuple3d b) {
        return new geometry3.Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
    }

    /** @return the vector from (x1, y1, z1) to (x2, y2, z2), or null when the points coincide */
    public static Vector3 vectorBetween(float x1, float y1, float z1, float x2, float y2, float z2) {
        Vector3 v = new Vector3((double) x2 - x1, (double) y2 - y1, (double) z2 - z1);
        return isValid(v) ? v : null;
    }

    /**
     * @return how far the direction from o to p turns away from the axis a: the sine of the angle between them, 0
     *         along the axis (either way), 1 across it; 0 when p is o
     */
    public static double projectionOnAxis(float ox, float oy, float oz, float px, float py, float pz, float ax,
            float ay, float az) {
        double vx = px - ox, vy = py - oy, vz = pz - oz;
        double length = Math.sqrt(vx * vx + vy * vy + vz * vz) * Math.sqrt(ax * ax + ay * ay + az * az);
        if (length == 0.0)
            return 0.0;
        double cos = (vx * ax + vy * ay + vz * az) / length;
        return Math.sqrt(Math.max(0.0, 1.0 - cos * cos));
    }

    /**
     * @param unitDirection the direction has the length 1 already
     * @return the point of the line through origin along the direction that is nearest to p
     */
    public static Point3 projectPoint(Tuple3d p, org.jogamp.vecmath.Tuple3f origin, Tuple3d direction,
            boolean unitDirection) {
        double t = (p.x - origin.x) * direction.x + (p.y - origin.y) * direction.y + (p.z - origin.z) * direction.z;
        if (!unitDirection)
            t /= dot(direction, direction);
        return new Point3(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
    }

    /**
     * @param unitNormal the normal has the length 1 already
     * @return p moved along the normal onto the plane through origin
     */
    public static geom.Point32 projectFloatPoint(org.jogamp.vecmath.Tuple3f origin, org.jogamp.vecmath.Tuple3f p,
            org.jogamp.vecmath.Tuple3f normal, boolean unitNormal) {
        float t = (p.x - origin.x) * normal.x + (p.y - origin.y) * normal.y + (p.z - origin.z) * normal.z;
        if (!unitNormal)
            t /= dot(normal, normal);
        return new geom.Point32(p.x - t * normal.x, p.y - t * normal.y, p.z - t * normal.z);
    }

    /**
     * @return the point of the line through q along u that is nearest to the line through p along d (p moved onto
     *         the line, when the lines are parallel)
     */
    public static Point3 constrainPoint(Tuple3d p, org.jogamp.vecmath.Tuple3f d, org.jogamp.vecmath.Tuple3f q,
            org.jogamp.vecmath.Tuple3f u) {
        return nearestOnFirst(q.x, q.y, q.z, u.x, u.y, u.z, p.x, p.y, p.z, d.x, d.y, d.z);
    }

    /** {@link #constrainPoint} in float precision. */
    public static geom.Point32 constrainFloatPoint(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3f d,
            org.jogamp.vecmath.Tuple3f q, org.jogamp.vecmath.Tuple3f u) {
        return new geom.Point32(nearestOnFirst(q.x, q.y, q.z, u.x, u.y, u.z, p.x, p.y, p.z, d.x, d.y, d.z));
    }

    /**
     * @return the point of the line through p along d that is nearest to the line through q along e (q moved onto
     *         the first line, when the lines are parallel)
     */
    public static Point3 intersectLines(org.jogamp.vecmath.Tuple3f p, Tuple3d d, Tuple3d q, Tuple3d e) {
        return nearestOnFirst(p.x, p.y, p.z, d.x, d.y, d.z, q.x, q.y, q.z, e.x, e.y, e.z);
    }

    private static Point3 nearestOnFirst(double px, double py, double pz, double dx, double dy, double dz, double qx,
            double qy, double qz, double ex, double ey, double ez) {
        double wx = px - qx, wy = py - qy, wz = pz - qz;
        double a = dotComponents(dx, dy, dz, dx, dy, dz);
        double b = dotComponents(dx, dy, dz, ex, ey, ez);
        double c = dotComponents(ex, ey, ez, ex, ey, ez);
        double dw = dotComponents(dx, dy, dz, wx, wy, wz);
        double ew = dotComponents(ex, ey, ez, wx, wy, wz);
        double denominator = a * c - b * b;
        // parallel lines: the foot of q on the first line
        double t = Math.abs(denominator) < 1e-12 * a * c ? -dw / a : (b * ew - c * dw) / denominator;
        return new Point3(px + t * dx, py + t * dy, pz + t * dz);
    }

    /** @return the value rounded to micrometres (of metres), without a negative zero */
    public static double roundTo(double value) {
        double rounded = Math.round(value * 1e6) / 1e6;
        return rounded == 0.0 ? 0.0 : rounded;
    }

    /** @return the span the pointer covers from the one point to the other */
    public static geom.HoverInfo between(geom.Point2d from, geom.Point2d to) {
        return new geom.HoverInfo(from, to);
    }

    /** @return the point halfway between the two, as a new point */
    public static geom.Vector32 midpoint(geom.Vector32 a, geom.Vector32 b) {
        return new geom.Vector32((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
    }

    public static double distance(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
        return Math.sqrt(squaredDistance(a, b));
    }

    public static float squaredDistance(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
        float dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** @return the vector scaled by the factor, as a new vector */
    public static geom.Vector3f scaled(org.jogamp.vecmath.Tuple3f v, float factor) {
        geom.Vector3f result = new geom.Vector3f(v);
        result.scale(factor);
        return result;
    }

    /**
     * Meets the line through q along e with the plane through p with the normal n.
     *
     * @param out receives the point where they meet
     * @return how far along e (in lengths of e) the point lies from q; NaN (and out left alone) when the line
     *         runs along the plane
     */
    public static double solveIntersection(double px, double py, double pz, double nx, double ny, double nz,
            double qx, double qy, double qz, double ex, double ey, double ez, Point3 out) {
        double along = dotComponents(ex, ey, ez, nx, ny, nz);
        if (along == 0.0)
            return Double.NaN;
        double t = dotComponents(px - qx, py - qy, pz - qz, nx, ny, nz) / along;
        out.set(qx + t * ex, qy + t * ey, qz + t * ez);
        return t;
    }
    /** @return the unit direction from a to b in float precision, or null when the points coincide */
    public static geom.Vector3f direction(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
        geom.Vector3f d = difference(a, b);
        float len = d.length();
        if (len == 0f || Float.isNaN(len)) {
            return null;
        }
        d.scale(1f / len);
        return d;
    }

    /** @return the point that lies the distance along the direction from p */
    public static Point3 offsetPoint(org.jogamp.vecmath.Tuple3f p, Tuple3d dir, double distance) {
        return new Point3(p.x + distance * dir.x, p.y + distance * dir.y, p.z + distance * dir.z);
    }

    /** @return the point that lies the distance along the direction from p */
    public static Point3 offsetPoint(Tuple3d p, org.jogamp.vecmath.Tuple3f dir, double distance) {
        return new Point3(p.x + distance * dir.x, p.y + distance * dir.y, p.z + distance * dir.z);
    }

    /** @return the distance of the point p from the line through o along d (any length) */
    public static double distanceToLine(double px, double py, double pz, double ox, double oy, double oz, double dx,
            double dy, double dz) {
        return distanceToLine(new geom.Point32((float) px, (float) py, (float) pz), new Point3(ox, oy, oz),
                new Vector3(dx, dy, dz));
    }

    /**
     * @return the point of the line through p along d that is nearest to the line through q along e, in float
     *         precision (see {@link #intersectLines(org.jogamp.vecmath.Tuple3f, Tuple3d, Tuple3d, Tuple3d)})
     */
    public static geom.Point32 intersectLines(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3f d,
            org.jogamp.vecmath.Tuple3f q, org.jogamp.vecmath.Tuple3f e) {
        return new geom.Point32(nearestOnFirst(p.x, p.y, p.z, d.x, d.y, d.z, q.x, q.y, q.z, e.x, e.y, e.z));
    }

    /**
     * @param onFirst the point is wanted on the first line (through p along d), else on the second
     * @return the point of the one line that is nearest to the other line, in float precision
     */
    public static geom.Point32 intersectLines(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3f d,
            org.jogamp.vecmath.Tuple3f q, org.jogamp.vecmath.Tuple3f e, boolean onFirst) {
        return onFirst ? intersectLines(p, d, q, e) : intersectLines(q, e, p, d);
    }

    /** @return the cross product a x b, in float precision */
    public static geom.Vector3f cross(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
        return new geom.Vector3f(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    /** @return the point halfway between a and b */
    public static geom.Point32 offset(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
        return new geom.Point32(0.5f * (a.x + b.x), 0.5f * (a.y + b.y), 0.5f * (a.z + b.z));
    }

    /** @return the point that lies the distance along the direction from p, in float precision */
    public static geom.Point32 scaleAdd(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3f dir, double distance) {
        return new geom.Point32((float) (p.x + distance * dir.x), (float) (p.y + distance * dir.y),
                (float) (p.z + distance * dir.z));
    }

    /**
     * @param unitDirection the line's direction has the length 1 already (the result is the same either way)
     * @return the point of the line through origin along direction that is nearest to the ray from p along d
     */
    public static Point3 projectPoint(Tuple3d p, Tuple3d d, org.jogamp.vecmath.Tuple3f origin,
            org.jogamp.vecmath.Tuple3f direction, boolean unitDirection) {
        return nearestOnFirst(origin.x, origin.y, origin.z, direction.x, direction.y, direction.z, p.x, p.y, p.z, d.x,
                d.y, d.z);
    }
}
