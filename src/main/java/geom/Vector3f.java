package geom;

/**
 * A vector in 3D space with float components.
 */
public class Vector3f extends org.jogamp.vecmath.Vector3f {

    private static final long serialVersionUID = 1L;

    public Vector3f() {
        super();
    }

    public Vector3f(float x, float y, float z) {
        super(x, y, z);
    }

    /** The vector in float precision. */
    public Vector3f(org.jogamp.vecmath.Tuple3d t) {
        super((float) t.x, (float) t.y, (float) t.z);
    }

    public Vector3f(org.jogamp.vecmath.Tuple3f t) {
        super(t);
    }
}
