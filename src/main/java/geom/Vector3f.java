package geom;

/**
 * A vector in 3D space with float components.
 */
public class Vector3f extends org.jogamp.vecmath.Vector3f {

    private static final long serialVersionUID = 1L;

    public Vector3f() {
        super();
    }
}
