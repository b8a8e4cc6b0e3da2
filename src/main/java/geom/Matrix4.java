package geom;

/** A 4x4 transform matrix with float components; m03, m13, m23 hold the translation. */
public class Matrix4 extends org.jogamp.vecmath.Matrix4f {

    private static final long serialVersionUID = 1L;

    public Matrix4() {
        super();
        setIdentity();
    }
}
