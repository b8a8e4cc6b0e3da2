package geometry3;

import geom.Point3;

/** A position in 3D space (double precision). */
public class Vector32 extends Point3 {

    private static final long serialVersionUID = 1L;

    public Vector32() {
        super();
    }

    public Vector32(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector32(org.jogamp.vecmath.Tuple3d t) {
        super(t);
    }
}
