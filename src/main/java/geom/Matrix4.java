package geom;

/** A 4x4 transform matrix with float components; m03, m13, m23 hold the translation. */
public class Matrix4 extends org.jogamp.vecmath.Matrix4f {

    private static final long serialVersionUID = 1L;

    public Matrix4() {
        super();
        setIdentity();
    }

    /** A copy of the matrix. */
    public Matrix4(org.jogamp.vecmath.Matrix4f m) {
        super(m);
    }

    /** The matrix of the transform: its rotation, scale and offset. */
    public Matrix4(RotationProvider transform) {
        super();
        Quaternion rotation = new Quaternion();
        transform.get(rotation);
        Vector3 offset = new Vector3();
        transform.get(offset);
        set(rotation, new org.jogamp.vecmath.Vector3f((float) offset.x, (float) offset.y, (float) offset.z),
                (float) transform.getScale());
    }
}
