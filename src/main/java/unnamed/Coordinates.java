package unnamed;

import geometry3.Vector3;
import geometry3.Vector32;

/** Conversions from coordinate arrays to points and vectors. */
public final class Coordinates {

    /** The transform that turns and moves nothing: the frame a scene is shown in when not aligned to its document. */
    public static final geom.RotationProvider DEFAULT_ROTATION = identity();

    private Coordinates() {
    }

    private static geometry3.RotationProvider identity() {
        geometry3.RotationProvider transform = new geometry3.RotationProvider();
        transform.setIdentity();
        return transform;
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

    /** The stored form of a transform given in display coordinates (they are the same axes and units): a copy. */
    public static geometry3.RotationProvider convert(geom.RotationProvider transform) {
        return new geometry3.RotationProvider(transform);
    }

    /** The stored form of a matrix given in display coordinates (the same axes and units): a copy, with its offset. */
    public static geom.Matrix2 toCoordinateSpace(geom.Matrix2 matrix) {
        geom.Matrix2 copy = new geom.Matrix2(matrix);
        geom.Vector3 offset = new geom.Vector3();
        matrix.get(offset);
        copy.setTranslation(offset);
        return copy;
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

    /**
     * Moves the point from the open project's coordinates into the world's; it stays as it is while no project is
     * open.
     *
     * @return the point
     */
    public static geom.Vector32 transform(geom.Vector32 point) {
        ProjectInfo project = AppContext3.getProject();
        return project == null ? point : project.toWorld(point, false);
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

    /** The stored position of a point read in display coordinates (they are the same axes and units). */
    public static geom.Point32 normalize(geom.Point32 point) {
        return point;
    }

    /** @return a copy of the point */
    public static geom.Point3 copyPoint(geom.Point3 point) {
        return new geom.Point3(point);
    }

    /** @return the plane point (x/z, y/z) of homogeneous coordinates (x, y, z), again with z = 1 */
    public static geom.Point3 toCartesian(geom.Point3 point) {
        if (point.z == 0 || point.z == 1)
            return new geom.Point3(point);
        return new geom.Point3(point.x / point.z, point.y / point.z, 1);
    }

    /**
     * The turn from the axes of a model file (y up) into the scene's (z up): a quarter turn about the x axis. A model
     * is turned so unless its own coordinates are kept.
     */
    public static final geom.RotationProvider DEFAULT = quarterTurnAboutX();

    private static geom.Matrix2 quarterTurnAboutX() {
        geom.Matrix2 m = new geom.Matrix2();
        m.rotX(Math.PI / 2);
        return m;
    }

    /**
     * @param scale     the size of the model's unit, in metres
     * @param rotation  the model's own turn (and offset), null for none; it turns the model about the centre of its
     *                  bounds
     * @param bounds    the model's bounds, null or empty for none (it is turned about its origin then)
     * @param placement where the model is placed then (the project's placement), null for nowhere else
     * @return the transform that scales the model into metres, turns it and places it
     */
    public static geom.RotationProvider compute(double scale, geom.RotationProvider rotation, Box2 bounds,
            geom.RotationProvider placement) {
        org.jogamp.vecmath.Matrix4d all = new org.jogamp.vecmath.Matrix4d();
        all.setIdentity();
        all.setScale(scale);
        if (rotation != null) {
            geom.Point3 c = bounds != null && bounds.isValid() ? bounds.center() : new geom.Point3();
            all.mul(matrix(offset(-c.x * scale, -c.y * scale, -c.z * scale)), all);
            all.mul(matrix(rotation), all);
            all.mul(matrix(offset(c.x * scale, c.y * scale, c.z * scale)), all);
        }
        if (placement != null)
            all.mul(matrix(placement), all);
        org.jogamp.vecmath.Matrix3d turn = new org.jogamp.vecmath.Matrix3d();
        org.jogamp.vecmath.Vector3d move = new org.jogamp.vecmath.Vector3d();
        double size = all.get(turn, move);
        return new geom.RotationProvider() {
            @Override
            public void get(geom.Quaternion q) {
                q.set(turn);
            }

            @Override
            public void get(geom.Vector3 offset) {
                offset.set(move);
            }

            @Override
            public double getScale() {
                return size;
            }

            @Override
            public void rotZ(double angle) {
                turn.rotZ(angle);
            }

            @Override
            public void setTranslation(org.jogamp.vecmath.Vector3d offset) {
                move.set(offset);
            }
        };
    }

    /** @return the matrix of the transform: its turn and scale, then its offset */
    private static org.jogamp.vecmath.Matrix4d matrix(geom.RotationProvider transform) {
        geom.Quaternion q = new geom.Quaternion();
        transform.get(q);
        geom.Vector3 t = new geom.Vector3();
        transform.get(t);
        return new org.jogamp.vecmath.Matrix4d(q, t, transform.getScale());
    }

    private static geom.Matrix2 offset(double x, double y, double z) {
        geom.Matrix2 m = Angles.identity();
        m.setTranslation(new org.jogamp.vecmath.Vector3d(x, y, z));
        return m;
    }

    /** @return the position (x, y, z) */
    public static geometry3.Vector32 create(float x, float y, float z) {
        return new geometry3.Vector32(x, y, z);
    }
}
