package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Tuple3d;

import geom.Matrix2;
import geometry3.Vector3;

/** Rotations and angles. */
public final class Angles {

    private static final double TOLERANCE = 1e-3;

    private Angles() {
    }

    /**
     * The rotation whose matrix has the rows t, u and v.
     *
     * @return the axis and angle, or null if a vector is missing or t, u, v are not an orthonormal right-handed set
     */
    public static AxisAngle4d computeAxisAngle(Vector3 t, Vector3 u, Vector3 v) {
        if (t == null || u == null || v == null)
            return null;
        Matrix3d m = new Matrix3d();
        m.setRow(0, t);
        m.setRow(1, u);
        m.setRow(2, v);
        Matrix3d check = new Matrix3d();
        check.mulTransposeRight(m, m);
        Matrix3d identity = new Matrix3d();
        identity.setIdentity();
        if (!check.epsilonEquals(identity, TOLERANCE) || Math.abs(m.determinant() - 1.0) > TOLERANCE)
            return null;
        AxisAngle4d aa = new AxisAngle4d();
        aa.set(m);
        return aa;
    }

    /**
     * The unit direction for spherical angles: azimuth in the x-y plane from the x axis, elevation toward z.
     *
     * @param out receives the direction
     */
    public static void spherical(double azimuth, double elevation, Tuple3d out) {
        double c = Math.cos(elevation);
        out.set(c * Math.cos(azimuth), c * Math.sin(azimuth), Math.sin(elevation));
    }

    /**
     * The rotation by an angle (radians) around an axis, where the axis and the result are given in the
     * frame whose axes are ex, ey and ez.
     */
    public static Matrix2 axisRotation(Tuple3d axis, double angle, Tuple3d ex, Tuple3d ey, Tuple3d ez) {
        Matrix2 rotation = new Matrix2();
        rotation.set(new AxisAngle4d(axis.x, axis.y, axis.z, angle));
        Matrix2 basis = new Matrix2();
        basis.setColumn(0, ex.x, ex.y, ex.z);
        basis.setColumn(1, ey.x, ey.y, ey.z);
        basis.setColumn(2, ez.x, ez.y, ez.z);
        Matrix2 result = new Matrix2();
        result.transpose(basis);
        result.mul(rotation, result);
        result.mul(basis, result);
        return result;
    }

    /**
     * The transform that scales by (sx, sy, sz), turns by the angle (radians) around the axis (ax, ay, az) through
     * the point (cx, cy, cz) and then moves by (mx, my, mz). A zero axis turns nothing.
     */
    public static Matrix2 solve(double mx, double my, double mz, double angle, double ax, double ay, double az,
            double cx, double cy, double cz, double sx, double sy, double sz) {
        Matrix2 m = new Matrix2();
        double length = Math.sqrt(ax * ax + ay * ay + az * az);
        if (length > 0)
            m.set(new AxisAngle4d(ax / length, ay / length, az / length, angle));
        else
            m.setIdentity();
        Matrix3d scale = new Matrix3d();
        scale.setIdentity();
        scale.m00 = sx;
        scale.m11 = sy;
        scale.m22 = sz;
        m.mul(scale);
        org.jogamp.vecmath.Vector3d c = new org.jogamp.vecmath.Vector3d(cx, cy, cz);
        m.transform(c);
        m.setTranslation(new org.jogamp.vecmath.Vector3d(cx - c.x + mx, cy - c.y + my, cz - c.z + mz));
        return m;
    }

    /** @return the position a camera matrix places the eye at: its offset */
    public static geom.Point3 position(Matrix2 m) {
        geom.Vector3 offset = new geom.Vector3();
        m.get(offset);
        return new geom.Point3(offset);
    }

    /** Places the eye of the camera matrix at the point (a point as copied to the clipboard), keeping its rotation. */
    public static void setRotation(Matrix2 m, geom.ClipboardItem point) {
        m.setTranslation(new org.jogamp.vecmath.Vector3d((Tuple3d) point));
    }

    /** The angles about x, y and z (radians) of a rotation R = Rz * Ry * Rx. */
    public static double[] fromMatrix(Matrix2 m) {
        return new double[] { Math.atan2(m.m21, m.m22), Math.asin(-Math.max(-1, Math.min(1, m.m20))), Math.atan2(m.m10, m.m00) };
    }

    /**
     * @param parts the transforms, each applied after the ones before it; nulls are left out
     * @return the transform that does them all (its rotation and offset)
     */
    public static geom.RotationProvider combine(geom.RotationProvider[] parts) {
        org.jogamp.vecmath.Matrix4d all = new org.jogamp.vecmath.Matrix4d();
        all.setIdentity();
        for (geom.RotationProvider part : parts) {
            if (part != null) {
                org.jogamp.vecmath.Matrix4d m = new org.jogamp.vecmath.Matrix4d(new geom.Matrix4(part));
                m.mul(all);
                all = m;
            }
        }
        Matrix3d rotation = new Matrix3d();
        org.jogamp.vecmath.Vector3d offset = new org.jogamp.vecmath.Vector3d();
        all.get(rotation, offset);
        Matrix2 result = new Matrix2(rotation);
        result.setTranslation(offset);
        return result;
    }

    /**
     * @param parts transforms or matrices (geom.Matrix4), each applied after the ones before it; nulls are left out
     * @return the transform that does them all
     */
    public static geom.RotationProvider combineAll(Object[] parts) {
        java.util.List<geom.RotationProvider> transforms = new java.util.ArrayList<>();
        for (Object part : parts) {
            if (part instanceof geom.RotationProvider) {
                transforms.add((geom.RotationProvider) part);
            } else if (part instanceof geom.Matrix4) {
                geom.Matrix4 m = (geom.Matrix4) part;
                Matrix2 transform = new Matrix2(m);
                transform.setTranslation(new org.jogamp.vecmath.Vector3d(m.m03, m.m13, m.m23));
                transforms.add(transform);
            } else if (part != null) {
                throw new IllegalArgumentException("not a transform: " + part);
            }
        }
        return combine(transforms.toArray(new geom.RotationProvider[0]));
    }
}
