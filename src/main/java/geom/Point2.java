package geom;

import org.jogamp.vecmath.Point2f;

/** A point in the plane, in single precision (screen and view positions). */
public class Point2 extends Point2f {

    private static final long serialVersionUID = 1L;

    public Point2(float x, float y) {
        super(x, y);
    }

    /** The origin. */
    public Point2() {
        super();
    }

    public Point2(Point2 p) {
        super(p);
    }

    /** @return the first coordinate (x) */
    public float u() {
        return x;
    }

    /** @return the second coordinate (y) */
    public float v() {
        return y;
    }

}
