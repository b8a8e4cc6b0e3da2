package unnamed;

import geom.Coords;
import geom.Point3;
import geom.Point32;

import java.util.List;

/** A box that grows to hold the points given to it, along the axes of a frame (the world axes by default). */
public class Box2 {

    private final Geometry2 frame;
    private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
    private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

    public Box2() {
        this(null);
    }

    public Box2(Geometry2 frame) {
        this.frame = frame;
    }

    public void include(List<Edge> edges) {
        for (Edge e : edges) {
            Point3 p = e.getCenter();
            if (frame != null) {
                extend(frame.localX(p), frame.localY(p), frame.localZ(p));
            } else {
                extend(p.x, p.y, p.z);
            }
        }
    }

    /** Grows the box to hold the point, given in the box's coordinates. */
    public void includePoint(Coords p) {
        extend(p.x, p.y, p.z);
    }

    private void extend(double x, double y, double z) {
        minX = Math.min(minX, x); minY = Math.min(minY, y); minZ = Math.min(minZ, z);
        maxX = Math.max(maxX, x); maxY = Math.max(maxY, y); maxZ = Math.max(maxZ, z);
    }

    public double sizeX() {
        return maxX - minX;
    }

    public double sizeY() {
        return maxY - minY;
    }

    public double sizeZ() {
        return maxZ - minZ;
    }

    /** @return the size of the box along its axes (x, y and z; w is 0) */
    public geom.Vector4 getSize() {
        return new geom.Vector4(sizeX(), sizeY(), sizeZ(), 0);
    }

    /** @return the distance of the point from the box; 0 inside it */
    public double distance(double x, double y, double z) {
        double dx = Math.max(0, Math.max(minX - x, x - maxX));
        double dy = Math.max(0, Math.max(minY - y, y - maxY));
        double dz = Math.max(0, Math.max(minZ - z, z - maxZ));
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public Point3 min() {
        return new Point3(minX, minY, minZ);
    }

    public Point3 max() {
        return new Point3(maxX, maxY, maxZ);
    }

    /** @return the upper corner, in float precision */
    public Point32 upper() {
        return new Point32((float) maxX, (float) maxY, (float) maxZ);
    }

    public Point3 center() {
        return new Point3(0.5 * (minX + maxX), 0.5 * (minY + maxY), 0.5 * (minZ + maxZ));
    }

    /** @return the eight corners; {@code world} gives them in world coordinates rather than the frame's */
    public Point32[] corners(boolean world) {
        Point32[] out = new Point32[8];
        for (int i = 0; i < 8; i++) {
            double x = (i & 1) == 0 ? minX : maxX, y = (i & 2) == 0 ? minY : maxY, z = (i & 4) == 0 ? minZ : maxZ;
            if (world && frame != null) {
                out[i] = new Point32((float) frame.pointX(x, y, z), (float) frame.pointY(x, y, z),
                    (float) frame.pointZ(x, y, z));
            } else {
                out[i] = new Point32((float) x, (float) y, (float) z);
            }
        }
        return out;
    }
}
