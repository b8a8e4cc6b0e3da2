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
    /** @return the transform that undoes the given one; null when it has none */
    public static geom.RotationProvider inverse(geom.RotationProvider transform) {
        geometry3.RotationProvider inverse = new geometry3.RotationProvider(transform);
        try {
            inverse.invert();
        } catch (org.jogamp.vecmath.SingularMatrixException e) {
            return null;
        }
        return inverse;
    }

    /** Puts the offset of the transform into the point. */
    public static void extractTranslation(geom.Vector32 point, geom.RotationProvider transform) {
        geom.Vector3 offset = new geom.Vector3();
        transform.get(offset);
        point.set(offset);
    }

    /** @return the matrix of the first transform followed by the second */
    public static org.jogamp.vecmath.Matrix4d toMatrix(geom.RotationProvider first, geom.RotationProvider second) {
        return new org.jogamp.vecmath.Matrix4d(new geom.Matrix4(combine(new geom.RotationProvider[] { first, second })));
    }

    /** @return a new identity transform: no rotation, no offset */
    public static Matrix2 identity() {
        Matrix2 m = new Matrix2();
        m.setIdentity();
        return m;
    }

    /** @return the inverse of the matrix, as a new matrix; null when it has none */
    public static geom.Matrix invert(geom.Matrix m) {
        geom.Matrix inverse = new geom.Matrix();
        inverse.set(m);
        try {
            inverse.invert();
        } catch (org.jogamp.vecmath.SingularMatrixException e) {
            return null;
        }
        return inverse;
    }

    /** @return the inverse of the 4x4 matrix, as a new matrix; null when it has none */
    public static geom.Matrix4 invertRotation(geom.Matrix4 m) {
        geom.Matrix4 inverse = new geom.Matrix4();
        inverse.set(m);
        try {
            inverse.invert();
        } catch (org.jogamp.vecmath.SingularMatrixException e) {
            return null;
        }
        return inverse;
    }

    /**
     * The direction (x, y, z) as angles (radians): out.x the azimuth, clockwise from the y axis (north) toward the
     * x axis (east), in [0, 2 pi); out.y the incline up from the x-y plane, in [-pi/2, pi/2].
     */
    public static void azimuthIncline(double x, double y, double z, geom.Point2d out) {
        double azimuth = Math.atan2(x, y);
        if (azimuth < 0)
            azimuth += 2 * Math.PI;
        out.x = azimuth;
        out.y = Math.atan2(z, Math.hypot(x, y));
    }
    /** @return the transform whose rotation has the axes x, y and z as its columns, and whose offset is the origin */
    public static geom.Matrix4 solve(org.jogamp.vecmath.Tuple3f origin, org.jogamp.vecmath.Tuple3f x,
            org.jogamp.vecmath.Tuple3f y, org.jogamp.vecmath.Tuple3f z) {
        geom.Matrix4 m = new geom.Matrix4();
        m.setColumn(0, x.x, x.y, x.z, 0f);
        m.setColumn(1, y.x, y.y, y.z, 0f);
        m.setColumn(2, z.x, z.y, z.z, 0f);
        m.setColumn(3, origin.x, origin.y, origin.z, 1f);
        return m;
    }

    /** @return the x coordinate of the matrix times (x, y, z, w): w 1 for a point, 0 for a direction */
    public static double transformX(double x, double y, double z, double w, org.jogamp.vecmath.Matrix4f m) {
        return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
    }

    /** @return the y coordinate of the matrix times (x, y, z, w), see {@link #transformX} */
    public static double transformY(double x, double y, double z, double w, org.jogamp.vecmath.Matrix4f m) {
        return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
    }

    /** @return the z coordinate of the matrix times (x, y, z, w), see {@link #transformX} */
    public static double transformZ(double x, double y, double z, double w, org.jogamp.vecmath.Matrix4f m) {
        return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
    }

    /**
     * @param parts transforms; nulls are left out
     * @return their product in the order given (the last one acts first), offsets included
     */
    public static Matrix2 multiply(Matrix2[] parts) {
        java.util.List<geom.RotationProvider> reversed = new java.util.ArrayList<>();
        for (int i = parts.length - 1; i >= 0; i--)
            reversed.add(parts[i]);
        return (Matrix2) combine(reversed.toArray(new geom.RotationProvider[0]));
    }

    /** @return the lines that {@link #apply} reads: each row of the matrix as "row<i>=" and its four numbers */
    public static java.util.List<String> toLines(org.jogamp.vecmath.Matrix4f m) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        float[] row = new float[4];
        for (int i = 0; i < 4; i++) {
            m.getRow(i, row);
            lines.add("row" + i + "=" + row[0] + " " + row[1] + " " + row[2] + " " + row[3]);
        }
        return lines;
    }

    /**
     * Sets a row of the matrix from a line of {@link #toLines}, split into its key (ending in the row's number) and
     * its numbers; a line that is not one is left out.
     */
    public static void apply(String[] frags, org.jogamp.vecmath.Matrix4f m) {
        String key = frags[0].trim();
        if (key.isEmpty() || !Character.isDigit(key.charAt(key.length() - 1)))
            return;
        int row = key.charAt(key.length() - 1) - '0';
        String[] numbers = String.join(" ", java.util.Arrays.copyOfRange(frags, 1, frags.length)).trim().split("[\\s,]+");
        if (row > 3 || numbers.length != 4)
            return;
        try {
            for (int j = 0; j < 4; j++)
                m.setElement(row, j, Float.parseFloat(numbers[j]));
        } catch (NumberFormatException e) {
            Log.logger.warn("not a matrix row: " + String.join(" ", frags));
        }
    }

    /** Writes the matrix as sixteen floats, row by row. */
    public static void write(org.jogamp.vecmath.Matrix4f m, java.io.DataOutput out, int version, PropertyMap options)
            throws java.io.IOException {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                out.writeFloat(m.getElement(i, j));
    }

    /**
     * Reads a matrix that {@link #write} wrote.
     *
     * @param doublePrecision the numbers are doubles rather than floats
     */
    public static geom.Matrix4 read(java.io.DataInput in, boolean doublePrecision) throws java.io.IOException {
        geom.Matrix4 m = new geom.Matrix4();
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                m.setElement(i, j, doublePrecision ? (float) in.readDouble() : in.readFloat());
        return m;
    }

    /**
     * @return the transform as text: its angles about x, y and z (degrees, see {@link #fromMatrix}) and its offset;
     *         "" for none
     */
    public static String toText(geom.RotationProvider transform) {
        if (transform == null)
            return "";
        geom.Matrix4 m = new geom.Matrix4(transform);
        double[] angles = fromMatrix(new Matrix2(m));
        return String.format(java.util.Locale.ROOT, "%.6f %.6f %.6f %.6f %.6f %.6f", Math.toDegrees(angles[0]),
                Math.toDegrees(angles[1]), Math.toDegrees(angles[2]), m.m03, m.m13, m.m23);
    }

    /**
     * @param parts the transforms; nulls are left out
     * @return the mean of the transforms: the mean of their rotations and of their offsets; null for none
     */
    public static geom.RotationProvider average(geom.RotationProvider[] parts) {
        org.jogamp.vecmath.Quat4d sum = null;
        org.jogamp.vecmath.Vector3d offset = new org.jogamp.vecmath.Vector3d();
        int count = 0;
        for (geom.RotationProvider part : parts) {
            if (part == null)
                continue;
            geom.Matrix4 m = new geom.Matrix4(part);
            Matrix3d rotation = new Matrix3d();
            org.jogamp.vecmath.Vector3d t = new org.jogamp.vecmath.Vector3d();
            new org.jogamp.vecmath.Matrix4d(m).get(rotation, t);
            org.jogamp.vecmath.Quat4d q = new org.jogamp.vecmath.Quat4d();
            q.set(rotation);
            if (sum == null) {
                sum = q;
            } else {
                if (sum.x * q.x + sum.y * q.y + sum.z * q.z + sum.w * q.w < 0)
                    q.negate();
                sum.add(q);
            }
            offset.add(t);
            count++;
        }
        if (count == 0)
            return null;
        sum.normalize();
        offset.scale(1.0 / count);
        Matrix3d rotation = new Matrix3d();
        rotation.set(sum);
        Matrix2 result = new Matrix2(rotation);
        result.setTranslation(offset);
        return result;
    }
}
