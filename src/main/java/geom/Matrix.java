package geom;

import org.jogamp.vecmath.Matrix3f;

/** A 3x3 matrix (single precision), e.g. a rotation. */
public class Matrix extends Matrix3f {

    private static final long serialVersionUID = 1L;

    public Matrix() {
        super();
    }
}
