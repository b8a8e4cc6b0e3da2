package geom;

/**
 * A point in 3D space with float coordinates.
 */
public class Point32 extends Coords {

    private static final long serialVersionUID = 1L;

    /** The origin. */
    public Point32() {
        this(0f, 0f, 0f);
    }

    public Point32(float x, float y, float z) {
        super(x, y, z);
    }

    /** The point, with its coordinates rounded to floats. */
    public Point32(Point3 p) {
        this((float) p.x, (float) p.y, (float) p.z);
    }

    public Point32(org.jogamp.vecmath.Tuple3f p) {
        this(p.x, p.y, p.z);
    }

    /** @return the first coordinate in the horizontal plane (x) */
    public float planeU() {
        return x;
    }

    /** @return the second coordinate in the horizontal plane (z) */
    public float planeV() {
        return z;
    }
}
