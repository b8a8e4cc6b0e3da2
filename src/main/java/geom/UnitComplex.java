package geom;

import org.jogamp.vecmath.Tuple2f;

/** A complex number x + iy of length one: the rotation by the angle atan2(y, x) in the plane. */
public class UnitComplex extends Tuple2f {

    private static final long serialVersionUID = 1L;

    /** @param x the real part (cosine of the angle)
     *  @param y the imaginary part (sine of the angle) */
    public UnitComplex(float x, float y) {
        super(x, y);
    }

    public UnitComplex(UnitComplex c) {
        super(c);
    }
}
