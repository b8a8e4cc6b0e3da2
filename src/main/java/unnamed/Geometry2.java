package unnamed;

import geom.Bounds;
import geom.Coordinate;
import geom.Matrix2;
import geom.Point2d;
import geom.Point3;
import geom.Vector3;
import geom.Vector32;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/**
 * A local frame in space: an origin and three axes. A point given in frame coordinates
 * (u, v, w) lies at origin + u * xAxis + v * yAxis + w * zAxis.
 */
public class Geometry2 {

    public final Vector32 origin = new Vector32(0, 0, 0);
    public final Vector3 xAxis = new Vector3(1, 0, 0);
    public final Vector3 yAxis = new Vector3(0, 1, 0);
    public final Vector3 zAxis = new Vector3(0, 0, 1);

    /** A frame at the world origin, its axes along the world's. */
    public Geometry2() {
    }

    /** A copy of the frame. */
    public Geometry2(Geometry2 other) {
        origin.set(other.origin);
        xAxis.set(other.xAxis);
        yAxis.set(other.yAxis);
        zAxis.set(other.zAxis);
        extent = other.getExtent();
    }

    /** Brings the axes back to a right-handed frame of unit length, keeping the z axis's direction. */
    public void update() {
        setFrame(zAxis, xAxis, false, false);
    }

    /** @return the dot product of the direction (x, y, z) with the frame's z axis */
    public double dot(double x, double y, double z) {
        return x * zAxis.x + y * zAxis.y + z * zAxis.z;
    }

    /** The size of what the frame is fitted around, along its axes; none by default. */
    private geom.Vector3f extent = new geom.Vector3f();

    public geom.Vector3f getExtent() {
        return new geom.Vector3f(extent);
    }

    public void setExtent(geom.Vector3f extent) {
        this.extent = new geom.Vector3f(extent);
    }

    /** @return the normal of the frame's plane: a copy of its z axis */
    public Vector3 getNormal() {
        return new Vector3(zAxis);
    }

    /** @return the frame's origin, in float precision */
    public geom.Point32 getOrigin() {
        return new geom.Point32((float) origin.x, (float) origin.y, (float) origin.z);
    }

    /** @return the frame's origin */
    public Point3 getBasePoint() {
        return new Point3(origin);
    }

    /** Moves the frame's origin to the point. */
    /** Places the frame's origin at the point. */
    public void setCenter(org.jogamp.vecmath.Tuple3d point) {
        origin.set(point);
    }

    public void setOrigin(org.jogamp.vecmath.Tuple3f point) {
        origin.set(point.x, point.y, point.z);
    }

    /**
     * Sets the x axis to {@code x} and the y axis to the part of {@code y} perpendicular to it; z completes a
     * right-handed frame. {@code flipX}/{@code flipY} turn the x/y axis around.
     */
    public void setAxes(Vector3 x, Vector3 y, boolean flipX, boolean flipY) {
        Vector3 nx = new Vector3(x);
        nx.normalize();
        Vector3 ny = new Vector3(y);
        ny.scaleAdd(-ny.dot(nx), nx, ny);
        ny.normalize();
        if (flipX) {
            nx.negate();
        }
        if (flipY) {
            ny.negate();
        }
        Vector3 nz = new Vector3();
        nz.cross(nx, ny);
        xAxis.set(nx);
        yAxis.set(ny);
        zAxis.set(nz);
    }

    /** {@link #setFrame(Vector3, Vector3, boolean, boolean)} with directions in float precision. */
    public void setFrame(org.jogamp.vecmath.Tuple3f z, org.jogamp.vecmath.Tuple3f x, boolean flipX, boolean flipY) {
        setFrame(new Vector3(z), new Vector3(x), flipX, flipY);
    }

    /** Takes over the origin and the axes of the other frame. */
    public void setPlane(Geometry2 other) {
        origin.set(other.origin);
        xAxis.set(other.xAxis);
        yAxis.set(other.yAxis);
        zAxis.set(other.zAxis);
    }

    /**
     * Meets the ray with the rectangle of the frame that its z and x axes span, around its origin: the length
     * along z, the height along x (as the side face of an extruded polygon is set up).
     *
     * @param bothSides the rectangle is hit from behind too
     * @return where the ray hits the rectangle, with the rectangle's normal (the frame's y axis), null for no hit
     */
    public Hit intersect(Point3 rayOrigin, Vector3 direction, boolean bothSides, double length, float height) {
        double along = direction.dot(yAxis);
        if (Math.abs(along) < 1e-12 || (!bothSides && along > 0))
            return null;
        double t = ((origin.x - rayOrigin.x) * yAxis.x + (origin.y - rayOrigin.y) * yAxis.y
                + (origin.z - rayOrigin.z) * yAxis.z) / along;
        if (t < 0)
            return null;
        Point3 p = new Point3(rayOrigin);
        p.scaleAdd(t, direction, p);
        if (Math.abs(localZ(p)) > 0.5 * length || Math.abs(localX(p)) > 0.5 * Math.abs(height))
            return null;
        return new Hit(p, new geom.Vector3f(yAxis), getBasePoint());
    }

    /** Turns the frame around: its z and x axes point the other way. */
    public void flip() {
        zAxis.negate();
        xAxis.negate();
    }

    /** @return the frame as a placement: its axes as the columns of the rotation, its origin as the offset */
    public Matrix2 getTransform() {
        Matrix2 m = new Matrix2();
        m.setColumn(0, xAxis);
        m.setColumn(1, yAxis);
        m.setColumn(2, zAxis);
        m.setTranslation(new Vector3(origin));
        return m;
    }

    /** @return the world point in frame coordinates */
    public Point3 toLocal(Tuple3d p) {
        return new Point3(localX(p), localY(p), localZ(p));
    }

    /** @return the world direction (x, y, z) in frame coordinates */
    public Vector3 toLocalVector(double x, double y, double z) {
        return new Vector3(x * xAxis.x + y * xAxis.y + z * xAxis.z, x * yAxis.x + y * yAxis.y + z * yAxis.z,
                x * zAxis.x + y * zAxis.y + z * zAxis.z);
    }

    /** @return the direction given in frame coordinates (u, v, w) in world coordinates */
    public Vector3 toWorldVector(double u, double v, double w) {
        return new Vector3(u * xAxis.x + v * yAxis.x + w * zAxis.x, u * xAxis.y + v * yAxis.y + w * zAxis.y,
                u * xAxis.z + v * yAxis.z + w * zAxis.z);
    }

    /** @return the frame x coordinate of the world point (x, y, z) */
    public double localX(double x, double y, double z) {
        return localX(new Point3(x, y, z));
    }

    /** @return the frame y coordinate of the world point (x, y, z) */
    public double localY(double x, double y, double z) {
        return localY(new Point3(x, y, z));
    }

    public double pointX(double u, double v, double w) {
        return origin.x + u * xAxis.x + v * yAxis.x + w * zAxis.x;
    }

    public double pointY(double u, double v, double w) {
        return origin.y + u * xAxis.y + v * yAxis.y + w * zAxis.y;
    }

    public double pointZ(double u, double v, double w) {
        return origin.z + u * xAxis.z + v * yAxis.z + w * zAxis.z;
    }

    /** @return the frame's x axis, in float precision */
    public geom.Vector3f getAxisX() {
        return new geom.Vector3f(xAxis);
    }

    /** @return the frame's y axis, in float precision */
    public geom.Vector3f getAxisY() {
        return new geom.Vector3f(yAxis);
    }

    /** @return the frame's z axis, in float precision */
    public geom.Vector3f getAxisZ() {
        return new geom.Vector3f(zAxis);
    }

    /** The frame's main direction, its z axis. */
    public Vector3 getDirection() {
        return zAxis;
    }

    /** @return the frame as a transform: its axes as the columns of the rotation, its origin as the offset */
    public geom.Matrix4 getMatrix() {
        geom.Matrix4 m = new geom.Matrix4();
        m.setColumn(0, (float) xAxis.x, (float) xAxis.y, (float) xAxis.z, 0f);
        m.setColumn(1, (float) yAxis.x, (float) yAxis.y, (float) yAxis.z, 0f);
        m.setColumn(2, (float) zAxis.x, (float) zAxis.y, (float) zAxis.z, 0f);
        m.setColumn(3, (float) origin.x, (float) origin.y, (float) origin.z, 1f);
        return m;
    }

    /** Moves the frame's origin to the point. */
    public void setOrigin(Tuple3d point) {
        origin.set(point);
    }

    /**
     * Turns the frame so that its z axis points along the direction; x and y are made perpendicular to it.
     * {@code normalize} scales the given direction to unit length first.
     */
    public void setAxis(geometry3.Vector3 direction, boolean normalize) {
        Vector3 z = new Vector3(direction);
        if (normalize || Math.abs(z.length() - 1.0) > 1e-9) {
            z.normalize();
        }
        Vector3 helper = Math.abs(z.x) < 0.9 ? new Vector3(1, 0, 0) : new Vector3(0, 1, 0);
        setFrame(z, helper, false, false);
    }

    /**
     * Sets the z axis to {@code z} and the x axis to the part of {@code x} perpendicular to it; y completes a
     * right-handed frame. {@code flipX}/{@code flipY} turn the x/y axis around.
     */
    public void setFrame(Vector3 z, Vector3 x, boolean flipX, boolean flipY) {
        Vector3 nz = new Vector3(z);
        nz.normalize();
        Vector3 nx = new Vector3(x);
        nx.scaleAdd(-nx.dot(nz), nz, nx);
        nx.normalize();
        if (flipX) {
            nx.negate();
        }
        Vector3 ny = new Vector3();
        ny.cross(nz, nx);
        if (flipY) {
            ny.negate();
        }
        zAxis.set(nz);
        xAxis.set(nx);
        yAxis.set(ny);
    }

    /** @return the coordinate of the point along the frame's x axis, from the origin */
    public double projectX(Point3 p) {
        return (p.x - origin.x) * xAxis.x + (p.y - origin.y) * xAxis.y + (p.z - origin.z) * xAxis.z;
    }

    /** @return the coordinate of the point along the frame's y axis, from the origin */
    public double projectY(Point3 p) {
        return (p.x - origin.x) * yAxis.x + (p.y - origin.y) * yAxis.y + (p.z - origin.z) * yAxis.z;
    }

    /** @return the world point at the frame coordinates (u, v, w) */
    public geometry3.Vector32 toWorld(double u, double v, double w) {
        return new geometry3.Vector32(pointX(u, v, w), pointY(u, v, w), pointZ(u, v, w));
    }

    /** @return the world point at the frame coordinates of p, in float precision */
    public geom.Point32 toWorld(org.jogamp.vecmath.Tuple3f p) {
        return new geom.Point32((float) pointX(p.x, p.y, p.z), (float) pointY(p.x, p.y, p.z), (float) pointZ(p.x, p.y, p.z));
    }

    /**
     * Turns the frame so that its z axis points along the direction and its y axis is as near to up as it can be;
     * {@code flipX}/{@code flipY} turn the x/y axis around.
     */
    public void setAxes(Tuple3d direction, Tuple3d up, boolean flipX, boolean flipY) {
        Vector3 x = new Vector3();
        x.cross(new Vector3(up), new Vector3(direction));
        setFrame(new Vector3(direction), x, flipX, flipY);
    }

    /** @return the frame as a transform: its axes as the columns of the rotation, its origin as the offset */
    public Matrix2 getBasis() {
        Matrix2 m = new Matrix2();
        m.setColumn(0, xAxis);
        m.setColumn(1, yAxis);
        m.setColumn(2, zAxis);
        m.setTranslation(new org.jogamp.vecmath.Vector3d(origin));
        return m;
    }

    /** Sets the frame from a transform: the columns of its rotation become the axes, its offset the origin. */
    public void setMatrix(Matrix2 m) {
        m.getColumn(0, xAxis);
        m.getColumn(1, yAxis);
        m.getColumn(2, zAxis);
        Vector3 offset = new Vector3();
        m.get(offset);
        origin.set(offset);
    }

    /** @return the frame x coordinate of a world point */
    public double localX(Tuple3d p) {
        return (p.x - origin.x) * xAxis.x + (p.y - origin.y) * xAxis.y + (p.z - origin.z) * xAxis.z;
    }

    /** @return the frame y coordinate of a world point */
    public double localY(Tuple3d p) {
        return (p.x - origin.x) * yAxis.x + (p.y - origin.y) * yAxis.y + (p.z - origin.z) * yAxis.z;
    }

    /** @return the frame z coordinate of a world point */
    public double localZ(Tuple3d p) {
        return (p.x - origin.x) * zAxis.x + (p.y - origin.y) * zAxis.y + (p.z - origin.z) * zAxis.z;
    }

    /** @return how far the world point (x, y, z) lies along the frame's z axis from its origin */
    public double offsetAlong(double x, double y, double z) {
        return (x - origin.x) * zAxis.x + (y - origin.y) * zAxis.y + (z - origin.z) * zAxis.z;
    }

    /** @return the world point in frame coordinates */
    public geom.Point32 toLocal(org.jogamp.vecmath.Tuple3f p) {
        Point3 w = new Point3(p.x, p.y, p.z);
        return new geom.Point32((float) localX(w), (float) localY(w), (float) localZ(w));
    }

    // Equirectangular (longitude/latitude) projection. Directions are y-up: longitude is measured around
    // the y axis from +z toward +x, latitude up from the x-z plane. Image column 0 is longitude -pi,
    // row 0 is latitude +pi/2.

    /** {@link #buildProperties} key: the two points as (longitude, latitude), a Point2d[2]. */
    public static final String POINTS = "points";
    /** {@link #buildProperties} key: the midpoint of the two points, a Point3 (the first point itself if they coincide). */
    public static final String CENTER = "center";
    /** {@link #buildProperties} key: (longitude, latitude) along the arc between the points, an ArrayList of Point2d. */
    public static final String VERTICES = "vertices";
    /** {@link #buildProperties} key: longitude of the second point less the first, in [-pi, pi], a Double. */
    public static final String HORIZONTAL_ANGLE = "horizontalAngle";
    /** {@link #buildProperties} key: latitude of the second point less the first, a Double. */
    public static final String VERTICAL_ANGLE = "verticalAngle";

    /** (longitude, latitude) of a direction. */
    static Point2d angles(Tuple3d d) {
        return new Point2d(Math.atan2(d.x, d.z), Math.atan2(d.y, Math.hypot(d.x, d.z)));
    }

    /** The position of a direction on an equirectangular image of the given size, in pixels. */
    public static Point2d project(double x, double y, double z, int width, int height) {
        Point2d a = angles(new Vector3(x, y, z));
        return new Point2d((a.x + Math.PI) / (2 * Math.PI) * width, (Math.PI / 2 - a.y) / Math.PI * height);
    }

    /** The pixel of an equirectangular image of the given size at (longitude, latitude). */
    public static Coordinate toCoordinate(Point2d angles, int width, int height) {
        int x = (int) Math.floor((angles.x + Math.PI) / (2 * Math.PI) * width);
        int y = (int) Math.floor((Math.PI / 2 - angles.y) / Math.PI * height);
        return new Coordinate(Math.floorMod(x, width), Math.max(0, Math.min(height - 1, y)));
    }

    /**
     * The colour of an equirectangular image in a direction. An image may hold several panoramas (layers)
     * stacked from the top, each half as high as the image is wide.
     *
     * @param fallback returned for a zero direction or a layer that the image does not hold (null: black)
     */
    public static Color sample(Tuple3d direction, BufferedImage image, int layer, Color fallback) {
        int width = image.getWidth();
        int layers = Math.max(1, image.getHeight() / Math.max(1, width / 2));
        int bandHeight = image.getHeight() / layers;
        if (layer < 0 || layer >= layers || (direction.x == 0 && direction.y == 0 && direction.z == 0)) {
            return fallback != null ? fallback : Color.BLACK;
        }
        Coordinate c = toCoordinate(angles(direction), width, bandHeight);
        return new Color(image.getRGB(c.x, layer * bandHeight + c.y));
    }

    /**
     * Unit directions along the great circle arc from a to b, about {@code spacing} radians apart; b itself
     * is included when {@code withEnd} is set.
     */
    static List<Vector3> arc(Tuple3d a, Tuple3d b, double spacing, boolean withEnd) {
        Vector3 u = new Vector3(a.x, a.y, a.z);
        Vector3 v = new Vector3(b.x, b.y, b.z);
        u.normalize();
        v.normalize();
        double omega = u.angle(v);
        int n = Math.max(1, (int) Math.ceil(omega / spacing));
        List<Vector3> result = new ArrayList<>();
        for (int i = 0; i < n + (withEnd ? 1 : 0); i++) {
            double t = (double) i / n;
            Vector3 p = new Vector3();
            if (omega < 1e-12) {
                p.set(u);
            } else {
                p.scale(Math.sin((1 - t) * omega) / Math.sin(omega), u);
                p.scaleAdd(Math.sin(t * omega) / Math.sin(omega), v, p);
            }
            result.add(p);
        }
        return result;
    }

    /**
     * Describes the view of two points from a camera: see the key constants above.
     *
     * @param width       width of the equirectangular image; the arc is sampled about a pixel apart
     * @param rotation    turns world directions into view directions
     * @param invRotation turns view directions into world directions
     */
    public static PropertyMap buildProperties(int width, int height, Matrix2 rotation, Matrix2 invRotation,
                                              Point3 p1, Point3 p2) {
        Point3 q1 = new Point3(p1);
        Point3 q2 = new Point3(p2);
        rotation.transform(q1);
        rotation.transform(q2);
        Point2d a1 = angles(q1);
        Point2d a2 = angles(q2);

        ArrayList<Point2d> vertices = new ArrayList<>();
        for (Vector3 d : arc(q1, q2, 2 * Math.PI / width, true)) {
            vertices.add(angles(d));
        }

        Point3 center = p1;
        if (!p1.equals(p2)) {
            center = new Point3();
            center.interpolate(q1, q2, 0.5);
            invRotation.transform(center);
        }

        PropertyMap map = new PropertyMap();
        map.put(POINTS, new Point2d[] { a1, a2 });
        map.put(CENTER, center);
        map.put(VERTICES, vertices);
        map.put(HORIZONTAL_ANGLE, Math.IEEEremainder(a2.x - a1.x, 2 * Math.PI));
        map.put(VERTICAL_ANGLE, a2.y - a1.y);
        return map;
    }

    /**
     * The longitude (x..z) and latitude (y..w) range of the polygon through the corners, its edges on
     * great circles, seen through the rotation; edges are sampled about a pixel of the image width apart.
     */
    public static Bounds buildBounds(int width, int height, Matrix2 rotation, Matrix2 invRotation, List<Point3> corners) {
        Bounds bounds = new Bounds(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        for (int i = 0; i < corners.size(); i++) {
            Point3 a = new Point3(corners.get(i));
            Point3 b = new Point3(corners.get((i + 1) % corners.size()));
            rotation.transform(a);
            rotation.transform(b);
            for (Vector3 d : arc(a, b, 2 * Math.PI / width, true)) {
                Point2d p = angles(d);
                bounds.x = Math.min(bounds.x, p.x);
                bounds.z = Math.max(bounds.z, p.x);
                bounds.y = Math.min(bounds.y, p.y);
                bounds.w = Math.max(bounds.w, p.y);
            }
        }
        return bounds;
    }
}
