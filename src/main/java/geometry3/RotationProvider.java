package geometry3;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

import geom.Quaternion;

/** A 4x4 transform (rotation, scale and offset) in double precision; the identity is the plain frame. */
public class RotationProvider extends Matrix4d implements geom.RotationProvider {

    private static final long serialVersionUID = 1L;

    /** A transform of all zeros, to be filled in (see {@link #setElement(int, int, double)}). */
    public RotationProvider() {
        super();
    }

    /** A copy of the transform. */
    public RotationProvider(geom.RotationProvider transform) {
        super(new geom.Matrix4(transform));
    }

    @Override
    public void get(Quaternion rotation) {
        Matrix3d m = new Matrix3d();
        getRotationScale(m);
        rotation.set(m);
    }

    @Override
    public void get(geom.Vector3 offset) {
        Vector3d t = new Vector3d();
        get(t);
        offset.set(t);
    }
}
