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

    /** Empties the box: it holds no point. */
    public void reset() {
        minX = minY = minZ = Double.POSITIVE_INFINITY;
        maxX = maxY = maxZ = Double.NEGATIVE_INFINITY;
    }

    /** Where the box is placed and how it is turned (angles about x, y and z). */
    private final Point3 position = new Point3();
    private final Point3 rotation = new Point3();

    /** Places the box at the point. */
    public void set(float x, float y, float z) {
        position.set(x, y, z);
    }

    /** Turns the box by the angles about x, y and z. */
    public void setRotation(float x, float y, float z) {
        rotation.set(x, y, z);
    }

    /** @return where the box is placed */
    public Point3 getPosition() {
        return position;
    }

    /** @return the angles the box is turned by about x, y and z */
    public Point3 getRotation() {
        return rotation;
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

    /** @return the lower corner, in float precision */
    public Point32 lower() {
        return new Point32((float) minX, (float) minY, (float) minZ);
    }

    /** @return the frame whose axes the box lies along; null for the world axes */
    public Geometry2 getFrame() {
        return frame;
    }

    /** Grows the box to hold the point (x, y, z), given in the box's coordinates. */
    public void add(double x, double y, double z) {
        extend(x, y, z);
    }

    /** @return whether the box holds any point */
    public boolean isNonEmpty() {
        return minX <= maxX && minY <= maxY && minZ <= maxZ;
    }

    /** Widens the box by the margin on every side; an empty box stays empty. */
    public void expand(double margin) {
        if (!isNonEmpty())
            return;
        minX -= margin; minY -= margin; minZ -= margin;
        maxX += margin; maxY += margin; maxZ += margin;
    }

    /** @return whether the box is given and holds a point */
    public static boolean isValid(Box2 box) {
        return box != null && box.isNonEmpty();
    }

    /** @return whether the point lies in the box (on its faces too) */
    public boolean contains(double x, double y, double z) {
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }

    /**
     * @return where the ray from the origin along the direction first meets the box (the origin itself when it
     *         lies in the box); null when it misses the box
     */
    public PickResult intersect(Point3 origin, geom.Vector3 direction) {
        double[] o = { origin.x, origin.y, origin.z };
        double[] d = { direction.x, direction.y, direction.z };
        double[] lo = { minX, minY, minZ };
        double[] hi = { maxX, maxY, maxZ };
        double near = 0, far = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (o[i] < lo[i] || o[i] > hi[i])
                    return null;
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i];
            double t2 = (hi[i] - o[i]) / d[i];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
            if (near > far)
                return null;
        }
        return new PickResult(new Point3(o[0] + near * d[0], o[1] + near * d[1], o[2] + near * d[2]), near);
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

    /** Grows the box to hold the point, given in the box's coordinates. */
    public void include(org.jogamp.vecmath.Tuple3d p) {
        extend(p.x, p.y, p.z);
    }

    /** Grows the box to hold the other box (given in the same coordinates); an empty box adds nothing. */
    public void include(Box2 other) {
        if (other == null || !other.isValid())
            return;
        extend(other.minX, other.minY, other.minZ);
        extend(other.maxX, other.maxY, other.maxZ);
    }

    /** @return whether the boxes (given in the same coordinates) overlap; an empty box overlaps nothing */
    public boolean intersects(Box2 other) {
        return isValid() && other != null && other.isValid() && minX <= other.maxX && other.minX <= maxX
                && minY <= other.maxY && other.minY <= maxY && minZ <= other.maxZ && other.minZ <= maxZ;
    }

    /** @return whether the box holds a point at least */
    public boolean isValid() {
        return minX <= maxX && minY <= maxY && minZ <= maxZ;
    }

    /**
     * @return the box of the same extent as the given one, along the axes of the frame that the transform turns
     *         and moves the world's axes to
     */
    public Box2 transform(Box2 box, geom.RotationProvider transform) {
        geom.Quaternion rotation = new geom.Quaternion();
        transform.get(rotation);
        geom.Vector3 offset = new geom.Vector3();
        transform.get(offset);
        org.jogamp.vecmath.Matrix3d turn = new org.jogamp.vecmath.Matrix3d();
        turn.set(rotation);
        Geometry2 turned = new Geometry2();
        geom.Vector3 z = new geom.Vector3(), x = new geom.Vector3();
        turn.getColumn(2, z);
        turn.getColumn(0, x);
        turned.setFrame(z, x, false, false);
        turned.setOrigin(offset);
        Box2 result = new Box2(turned);
        result.extend(box.minX, box.minY, box.minZ);
        result.extend(box.maxX, box.maxY, box.maxZ);
        return result;
    }

    /** @return the transform from the box's frame into the world (none without a frame) */
    public geom.Matrix4 getTransformMatrix() {
        return frame != null ? frame.getMatrix() : new geom.Matrix4();
    }

    /** Grows the box to hold the point (x, y, z), given in the box's coordinates. */
    public void include(double x, double y, double z) {
        extend(x, y, z);
    }

    /** @return the cube that starts at the box's lower corner and whose side is the box's largest one */
    public static Box2 fromBounds(Box2 box) {
        Box2 cube = new Box2();
        if (isValid(box)) {
            cube.extend(box.minX, box.minY, box.minZ);
            cube.setSize(box.getExtent());
        }
        return cube;
    }

    /** @return the lower corner */
    public geometry3.Vector32 getOrigin() {
        return new geometry3.Vector32(minX, minY, minZ);
    }

    /** @return the largest side of the box; 0 for an empty box */
    public double getExtent() {
        return isValid() ? Math.max(sizeX(), Math.max(sizeY(), sizeZ())) : 0;
    }

    /** Moves the box so that its lower corner is the point, keeping its size (an empty box becomes the point). */
    public void setOrigin(geometry3.Vector32 origin) {
        double sx = isValid() ? sizeX() : 0, sy = isValid() ? sizeY() : 0, sz = isValid() ? sizeZ() : 0;
        minX = origin.x;
        minY = origin.y;
        minZ = origin.z;
        maxX = minX + sx;
        maxY = minY + sy;
        maxZ = minZ + sz;
    }

    /** Makes the box a cube of the side, from its lower corner on (from the origin for an empty box). */
    public void setSize(double side) {
        if (!isValid()) {
            minX = minY = minZ = 0;
        }
        maxX = minX + side;
        maxY = minY + side;
        maxZ = minZ + side;
    }

    @Override
    public String toString() {
        return "[" + minX + ", " + minY + ", " + minZ + "] - [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }

    /** @return a box of the same frame and extent */
    public Box2 copy() {
        Box2 copy = new Box2(frame);
        copy.include(this);
        return copy;
    }

    /** @return the lower corner (see {@link #min()}) */
    public Point3 getLower() {
        return min();
    }

    /** @return the upper corner (see {@link #max()}) */
    public Point3 getUpper() {
        return max();
    }
}
