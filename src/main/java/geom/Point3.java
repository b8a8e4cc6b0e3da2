package geom;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** A point in 3D space, in double precision. */
public class Point3 extends Point3d implements ClipboardItem {

    private static final long serialVersionUID = 1L;

    public Point3() {
        super();
    }

    public Point3(double x, double y, double z) {
        super(x, y, z);
    }

    public Point3(double[] p) {
        super(p);
    }

    public Point3(Tuple3d t) {
        super(t);
    }

    public Point3(org.jogamp.vecmath.Tuple3f t) {
        super(t);
    }
}
