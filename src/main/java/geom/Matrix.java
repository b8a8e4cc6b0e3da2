package geom;

import org.jogamp.vecmath.Matrix3d;

/** A 3x3 matrix (double precision), e.g. a rotation or the affine transform of a plane. */
public class Matrix extends Matrix3d {

    private static final long serialVersionUID = 1L;

    public Matrix() {
        super();
    }
}
