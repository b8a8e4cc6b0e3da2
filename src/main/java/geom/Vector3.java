package geom;

import org.jogamp.vecmath.Tuple3d;

/** A direction in 3D space (double precision). */
public class Vector3 extends Axis {

    private static final long serialVersionUID = 1L;

    public Vector3() {
        super();
    }

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector3(Tuple3d t) {
        super(t);
    }

    /** The vector in double precision. */
    public Vector3(org.jogamp.vecmath.Tuple3f t) {
        super(t.x, t.y, t.z);
    }
}
