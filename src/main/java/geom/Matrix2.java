package geom;

import org.jogamp.vecmath.Matrix3d;

/** A 3x3 matrix (rotation/basis), in double precision, with an offset that goes with it. */
public class Matrix2 extends Matrix3d implements RotationProvider {

    private static final long serialVersionUID = 1L;

    public Matrix2() {
        super();
    }

    public Matrix2(Matrix3d m) {
        super(m);
    }

    private final org.jogamp.vecmath.Vector3d translation = new org.jogamp.vecmath.Vector3d();

    /** Sets the offset that goes with the rotation. */
    public void setTranslation(org.jogamp.vecmath.Vector3d t) {
        translation.set(t);
    }

    @Override
    public void get(Quaternion rotation) {
        rotation.set(this);
    }

    @Override
    public void get(Vector3 offset) {
        offset.set(translation);
    }

    /** The rotation (and scale) part of the transform. */
    public Matrix2(Matrix4 m) {
        super();
        org.jogamp.vecmath.Matrix3f r = new org.jogamp.vecmath.Matrix3f();
        m.getRotationScale(r);
        set(r);
    }
}
