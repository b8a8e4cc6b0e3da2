package geom;

import org.jogamp.vecmath.Point2f;

/** A point in the plane, in single precision (screen and view positions). */
public class Point2 extends Point2f {

    private static final long serialVersionUID = 1L;

    public Point2(float x, float y) {
        super(x, y);
    }
}
