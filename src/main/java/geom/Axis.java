package geom;

import org.jogamp.vecmath.Tuple3d;

/** A direction that the z axis of a frame is set to. */
public class Axis extends geometry3.Vector3 {

    private static final long serialVersionUID = 1L;

    public Axis() {
        super();
    }

    public Axis(double x, double y, double z) {
        super(x, y, z);
    }

    public Axis(Tuple3d t) {
        super(t);
    }
}
