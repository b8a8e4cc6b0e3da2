package geom;

import org.jogamp.vecmath.Quat4f;

/** A quaternion (single precision). */
public class Quaternion extends Quat4f {

    private static final long serialVersionUID = 1L;

    public Quaternion(float x, float y, float z, float w) {
        super(x, y, z, w);
    }

    public Quaternion() {
        super();
    }
}
