package unnamed;

/** A point on an outline: its position in space and the RGB colour found there. */
public class Edge {

    private final double x;
    private final double y;
    private final double z;
    private final int color;
    /** The depth of the tree node the point belongs to; 0 for a point of no tree. */
    private final int depth;

    public Edge(double x, double y, double z, int color) {
        this(x, y, z, color, 0);
    }

    public Edge(double x, double y, double z, int color, int depth) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
        this.depth = depth;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** @return the position, in float precision */
    public geom.Point32 getStart() {
        return new geom.Point32((float) x, (float) y, (float) z);
    }

    /** @return the position */
    public geom.Point3 getCenter() {
        return new geom.Point3(x, y, z);
    }

    /** The colour as an RGB int. */
    public int getColor() {
        return color;
    }

    /** @return the depth of the tree node the point belongs to */
    public int getDepth() {
        return depth;
    }
}
