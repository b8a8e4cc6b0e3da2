package unnamed;

import geom.Point3;
import geom.Vector3;

import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/**
 * A cylinder fitted to points. Its five parameters are the polar and azimuth angle of the axis direction, the
 * two coordinates where the axis crosses the plane through the world origin perpendicular to it, and the radius
 * (index 4).
 */
public class CylinderModel extends ModelTwo {

    public CylinderModel() {
        values = new double[5];
    }

    /** @return the parameters of the cylinder of the radius around the axis from a to b */
    public static double[] initialParams(Tuple3d a, Tuple3d b, double radius) {
        Vector3 d = GeometryUtil.direction(a, b);
        if (d == null) {
            d = GeometryUtil.axisZ();
        }
        double theta = Math.acos(Math.max(-1.0, Math.min(1.0, d.z)));
        double phi = Math.atan2(d.y, d.x);
        Vector3[] basis = basis(theta, phi);
        return new double[] { theta, phi, GeometryUtil.dot(a, basis[1]), GeometryUtil.dot(a, basis[2]), radius };
    }

    /** @return the unit axis direction of the parameters */
    public static Vector3 directionOf(double[] params) {
        return basis(params[0], params[1])[0];
    }

    // axis direction and two unit vectors perpendicular to it
    private static Vector3[] basis(double theta, double phi) {
        Vector3 d = new Vector3(Math.sin(theta) * Math.cos(phi), Math.sin(theta) * Math.sin(phi), Math.cos(theta));
        Vector3 u = new Vector3(Math.cos(theta) * Math.cos(phi), Math.cos(theta) * Math.sin(phi), -Math.sin(theta));
        Vector3 v = new Vector3();
        v.cross(d, u);
        return new Vector3[] { d, u, v };
    }

    @Override
    protected double residual(double[] p, double x, double y, double z) {
        Vector3[] b = basis(p[0], p[1]);
        double du = x * b[1].x + y * b[1].y + z * b[1].z - p[2];
        double dv = x * b[2].x + y * b[2].y + z * b[2].z - p[3];
        return Math.sqrt(du * du + dv * dv) - p[4];
    }

    /**
     * @return the distance of the point (px, py, pz) from the surface of the cylinder of the radius around the axis
     *         through a and b; negative inside
     */
    public static double residual(double px, double py, double pz, double ax, double ay, double az, double bx,
        double by, double bz, double radius) {
        double dx = bx - ax, dy = by - ay, dz = bz - az;
        double len2 = dx * dx + dy * dy + dz * dz;
        double wx = px - ax, wy = py - ay, wz = pz - az;
        double t = len2 == 0.0 ? 0.0 : (wx * dx + wy * dy + wz * dz) / len2;
        double cx = wx - t * dx, cy = wy - t * dy, cz = wz - t * dz;
        return Math.sqrt(cx * cx + cy * cy + cz * cz) - radius;
    }

    /** @return the residual of each point against the cylinder of the radius around the axis from a to b */
    public static double[] computeResiduals(List<Edge> points, double ax, double ay, double az, double bx, double by,
        double bz, double radius) {
        double[] out = new double[points.size()];
        for (int i = 0; i < out.length; i++) {
            Edge e = points.get(i);
            out[i] = residual(e.getX(), e.getY(), e.getZ(), ax, ay, az, bx, by, bz, radius);
        }
        return out;
    }

    /** @return the point of the axis nearest the world origin */
    public static Point3 axisPoint(double[] params) {
        Vector3[] b = basis(params[0], params[1]);
        return new Point3(params[2] * b[1].x + params[3] * b[2].x, params[2] * b[1].y + params[3] * b[2].y,
            params[2] * b[1].z + params[3] * b[2].z);
    }
}
