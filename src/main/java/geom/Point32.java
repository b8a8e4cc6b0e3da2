package geom;

/**
 * A point in 3D space with float coordinates.
 */
public class Point32 extends Coords {

    private static final long serialVersionUID = 1L;

    public Point32(float x, float y, float z) {
        super(x, y, z);
    }
}
