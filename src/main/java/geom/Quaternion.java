package geom;

import org.jogamp.vecmath.Quat4f;

/** A quaternion (single precision). */
public class Quaternion extends Quat4f {

    private static final long serialVersionUID = 1L;

    /** The components as given (not normalized: call {@link #normalize()} for a rotation). */
    public Quaternion(float x, float y, float z, float w) {
        super();
        set(x, y, z, w);
    }

    public Quaternion() {
        super();
    }

    public Quaternion(Quaternion q) {
        super(q);
    }
}
