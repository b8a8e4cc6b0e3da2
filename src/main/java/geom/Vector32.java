package geom;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** A position in 3D space (double precision). */
public class Vector32 extends Point3d {

    private static final long serialVersionUID = 1L;

    public Vector32() {
        super();
    }

    public Vector32(double x, double y, double z) {
        super(x, y, z);
    }

    /** The point (p[0], p[1], p[2]). */
    public Vector32(double[] p) {
        super(p);
    }

    public Vector32(Tuple3d t) {
        super(t);
    }

    public Vector32(org.jogamp.vecmath.Tuple3f t) {
        super(t);
    }
}
