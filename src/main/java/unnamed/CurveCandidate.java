package unnamed;

import geom.Point3;
import geom.Vector3;

import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;

/** A curve found in the data that a shape may be fitted to: a cylinder around the axis from one point to another. */
public class CurveCandidate extends ActiveComponent implements Element4 {

    private final Item parent;
    private final Point3[] points = { new Point3(), new Point3() };
    private double radius;
    private double[] params;
    private final PropertyMap properties = new PropertyMap();
    private boolean flagA = true;
    private boolean flagB = true;
    private boolean flagC;

    public CurveCandidate(Item parent, DataSource document) {
        this.parent = parent;
        setDocument(document);
    }

    /** @return the item the curve is placed under, or null */
    public Item getLayer() {
        return parent;
    }

    /** Sets the axis from a to b and the radius. */
    public void setArc(Tuple3d a, Tuple3d b, double radius) {
        points[0] = new Point3(a);
        points[1] = new Point3(b);
        this.radius = radius;
    }

    /** Sets the fitted cylinder parameters; the axis ends are a and b moved onto the fitted axis. */
    public void setParams(double[] values, Point3 a, Point3 b) {
        params = values.clone();
        Vector3 d = CylinderModel.directionOf(values);
        Point3 o = CylinderModel.axisPoint(values);
        points[0] = GeometryUtil.offsetPoint(o, d, GeometryUtil.dot(GeometryUtil.subtract(a, o), d));
        points[1] = GeometryUtil.offsetPoint(o, d, GeometryUtil.dot(GeometryUtil.subtract(b, o), d));
        radius = values[4];
    }

    /** @return axis end 0 or 1 */
    public Point3 getPoint(int index, boolean world) {
        return new Point3(points[index]);
    }

    /** @return a copy of the curve (under the same item, in the same document) with each axis end pushed out by the distance */
    public CurveCandidate offsetBy(double distance) {
        CurveCandidate copy = new CurveCandidate(parent, getDocument());
        Vector3 d = getDirection(false);
        if (d == null) {
            copy.setArc(points[0], points[1], radius);
        } else {
            copy.setArc(GeometryUtil.offsetPoint(points[0], d, -distance), GeometryUtil.offsetPoint(points[1], d, distance),
                    radius);
        }
        return copy;
    }

    /** @return axis end 0 or 1, in float precision */
    public geom.Point32 getEndPoint(int index, boolean world) {
        return new geom.Point32(points[index]);
    }

    /** @return axis end 0 or 1, as a position */
    public geom.Vector32 getEnd(int index, boolean world) {
        return new geom.Vector32(points[index]);
    }

    /** @return the middle of the axis, in float precision */
    public geom.Point32 getCenter(boolean world) {
        return new geom.Point32(GeometryUtil.midpoint(points[0], points[1]));
    }

    /** @return the direction of the axis from end 0 to end 1, in float precision; null while the ends coincide */
    public geom.Vector3f getAxis(boolean world) {
        Vector3 d = getDirection(world);
        return d == null ? null : new geom.Vector3f(d);
    }

    /** @return the full width across the curve: twice its radius (as {@link #getRadius}) */
    public double getDiameter(boolean world) {
        return getRadius(world);
    }

    /** @return the frame of the curve: its origin in the middle of the axis, its z axis along the axis */
    public Geometry2 getPlacement() {
        Geometry2 frame = new Geometry2();
        frame.setOrigin(GeometryUtil.midpoint(points[0], points[1]));
        Vector3 d = getDirection(false);
        if (d != null) {
            frame.setAxis(d, true);
        }
        return frame;
    }

    // Shown as a label line (e.g. of a measure): a line between the axis ends with its text.

    /** The nodes the curve is shown with in a view. */
    public static class Nodes {
        /** The line of the curve, null while it has none. */
        public final org.jogamp.java3d.Shape3D shape;

        Nodes(org.jogamp.java3d.Shape3D shape) {
            this.shape = shape;
        }
    }

    private String text = "";
    private java.awt.Color color = java.awt.Color.WHITE;
    private String style = "";
    private boolean[] arrows = { false, false };
    private boolean dirty;
    private org.jogamp.java3d.Shape3D shape;

    /** Sets the text the curve is labelled with; {@code notify} tells the document's listeners. */
    public void setText(String text, boolean notify) {
        this.text = text == null ? "" : text;
        if (notify) {
            notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Sets the colour the curve is drawn with.
     *
     * @param rebuild build the curve's line again
     * @param notify tell the document's listeners
     */
    public void setColor(java.awt.Color color, boolean rebuild, boolean notify) {
        this.color = color;
        if (rebuild) {
            rebuildShape();
        }
        if (notify) {
            notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
        }
    }

    /** Sets the name of the style the curve's line is drawn in. */
    /**
     * Draws the candidate as the layer's content is drawn: in its colour and the line style.
     *
     * @param rebuild build the shape again
     * @param notify tell the listeners of the change
     */
    public void applyStyle(LayerAppearance look, String style, boolean rebuild, boolean notify, boolean arrowStart,
            boolean arrowEnd) {
        setStyle(style);
        setArrows(new boolean[] { arrowStart, arrowEnd });
        setColor(look.getColor(), rebuild, notify);
    }

    public void setStyle(String style) {
        this.style = style == null ? "" : style;
    }

    /** Sets whether an arrow head is drawn at end 0 and at end 1. */
    public void setArrows(boolean[] arrows) {
        this.arrows = arrows.clone();
    }

    /** Marks the curve as changed since it was last stored. */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Builds the curve's line anew: the axis, with a short arrow head at each end that asks for one. */
    public void rebuildShape() {
        Vector3 d = getDirection(false);
        int heads = d == null ? 0 : (arrows[0] ? 1 : 0) + (arrows[1] ? 1 : 0);
        org.jogamp.java3d.LineArray line = new org.jogamp.java3d.LineArray(2 + 4 * heads,
            org.jogamp.java3d.LineArray.COORDINATES);
        line.setCoordinate(0, points[0]);
        line.setCoordinate(1, points[1]);
        int next = 2;
        for (int end = 0; end < 2 && d != null; end++) {
            if (!arrows[end]) {
                continue;
            }
            Vector3 back = new Vector3(d);
            back.scale(end == 0 ? 1.0 : -1.0);
            Vector3 side = GeometryUtil.cross(back, Math.abs(back.z) < 0.9 ? GeometryUtil.axisZ() : GeometryUtil.axisX());
            side.normalize();
            double size = 0.1 * getLength(false);
            for (int sign = -1; sign <= 1; sign += 2) {
                Point3 tip = points[end];
                Point3 barb = new Point3(tip);
                barb.scaleAdd(size, back, barb);
                barb.scaleAdd(sign * 0.5 * size, side, barb);
                line.setCoordinate(next++, tip);
                line.setCoordinate(next++, barb);
            }
        }
        org.jogamp.java3d.Appearance appearance = new org.jogamp.java3d.Appearance();
        appearance.setColoringAttributes(new org.jogamp.java3d.ColoringAttributes(color.getRed() / 255f,
            color.getGreen() / 255f, color.getBlue() / 255f, org.jogamp.java3d.ColoringAttributes.SHADE_FLAT));
        shape = new org.jogamp.java3d.Shape3D(line, appearance);
        shape.setName(style + text);
    }

    /** @return the nodes the curve is shown with, for the item it labels (its line is built when it has none) */
    public Nodes buildNodes(EventDispatcher view, ActiveComponent owner) {
        if (shape == null) {
            rebuildShape();
        }
        return new Nodes(shape);
    }

    /** @return the distance of the point from the axis between the ends */
    public double distanceTo(double x, double y, double z) {
        Point3 p = new Point3(x, y, z);
        Vector3 d = getDirection(false);
        if (d == null) {
            return GeometryUtil.distance(p, points[0]);
        }
        double t = Math.max(0, Math.min(getLength(false), GeometryUtil.dot(GeometryUtil.subtract(p, points[0]), d)));
        return GeometryUtil.distance(p, GeometryUtil.offsetPoint(points[0], d, t));
    }

    /** @return the box around the axis ends */
    public Box2 getBounds() {
        Box2 box = new Box2();
        box.include(points[0]);
        box.include(points[1]);
        return box;
    }

    /** @return the curve when the ray from the point along the direction passes within its radius, else null */
    public Element4 intersect(Point3 origin, Vector3 direction) {
        Vector3 d = getDirection(false);
        Vector3 r = new Vector3(direction);
        r.normalize();
        Vector3 n = d == null ? null : GeometryUtil.cross(r, d);
        double distance;
        if (n == null || n.length() < 1e-12) {
            distance = GeometryUtil.cross(GeometryUtil.subtract(points[0], origin), r).length();
        } else {
            n.normalize();
            distance = Math.abs(GeometryUtil.dot(GeometryUtil.subtract(points[0], origin), n));
        }
        return distance <= Math.max(radius, 1e-3) ? this : null;
    }

    public void setPoint(int index, Point3 point) {
        points[index] = new Point3(point);
    }

    private final java.text.NumberFormat format = new java.text.DecimalFormat("0.000",
        java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
    private int selectedIndex = -1;

    /** @return the format the coordinates of the points are written in */
    public java.text.NumberFormat getFormat() {
        return format;
    }

    /** @return the index of the selected point, -1 for none */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** @return the full width across the curve: twice its radius */
    public float getRadius(boolean world) {
        return (float) (2.0 * radius);
    }

    public Vector3 getDirection(boolean world) {
        return GeometryUtil.direction(points[0], points[1]);
    }

    public double getLength(boolean world) {
        return GeometryUtil.distance(points[0], points[1]);
    }

    private AppHost owner;
    /** the axis ends and radius before the last {@link #refresh} */
    private Point3[] saved;
    private double savedRadius;

    /** @return the host of the window the curve is edited in, or null */
    public AppHost owner() {
        return owner;
    }

    public void setOwner(AppHost owner) {
        this.owner = owner;
    }

    /**
     * Recomputes the curve from the point: the axis is laid from the point in the curve's direction over the
     * curve's length, split into parts of which cut are taken off the far end; the report gets a line of the result.
     *
     * @param end the axis end the point belongs to (0 or 1; other values: end 0)
     * @return whether the curve was recomputed: some of its parts remain and its axis has a direction
     */
    public boolean refresh(Point3 from, int end, int parts, int cut, Listener report) {
        saved = new Point3[] { new Point3(points[0]), new Point3(points[1]) };
        savedRadius = radius;
        Vector3 d = getDirection(false);
        int count = Math.max(1, parts);
        if (d == null || cut >= count) {
            report.log(Listener.WARNING, "curve not recomputed: " + (d == null ? "its ends coincide" : "all its parts are cut"));
            return false;
        }
        double length = getLength(false) * (count - Math.max(0, cut)) / count;
        int first = end == 1 ? 1 : 0;
        Point3 start = new Point3(from);
        points[first] = start;
        points[1 - first] = GeometryUtil.offsetPoint(start, d, first == 0 ? length : -length);
        update();
        report.add("length", String.valueOf(length));
        return true;
    }

    /** how the curve was made: {@link #defaultMode} for a curve fitted the usual way */
    public int mode = defaultMode;
    public static final int defaultMode = 0;

    /**
     * Writes the curve into a file beside the record's, of the same name with the extension ".curve": its axis, starting at the end (1; other values: end 0), split into
     * parts of which cut are taken off the far end, as the points where the parts meet, a line "x y z" each, and,
     * with radius, a last line holding the radius.
     *
     * @return whether the file was written: some of the curve's parts remain and the file could be written
     */
    public boolean save(Record file, int parts, int cut, boolean withRadius, int end) {
        int count = Math.max(1, parts);
        if (cut >= count)
            return false;
        Point3 from = points[end == 1 ? 1 : 0];
        Point3 to = points[end == 1 ? 0 : 1];
        List<String> lines = new java.util.ArrayList<>();
        for (int i = 0; i <= count - Math.max(0, cut); i++) {
            double f = (double) i / count;
            lines.add((from.x + (to.x - from.x) * f) + " " + (from.y + (to.y - from.y) * f) + " "
                    + (from.z + (to.z - from.z) * f));
        }
        if (withRadius)
            lines.add(String.valueOf(radius));
        try {
            java.nio.file.Files.write(file.getPath().resolveSibling(file.getName() + ".curve"), lines);
            return true;
        } catch (java.io.IOException e) {
            Log.logger.debug(Log.format(e));
            return false;
        }
    }

    /** Takes the curve back to its axis ends and radius before the last {@link #refresh}. */
    public void revert() {
        if (saved == null)
            return;
        points[0] = saved[0];
        points[1] = saved[1];
        radius = savedRadius;
        saved = null;
        update();
    }

    /** Brings the stored parameters in line with the axis ends and radius. */
    public void update() {
        params = CylinderModel.initialParams(points[0], points[1], radius);
    }

    public void clearCache() {
        properties.clear();
    }

    public void setProperty(String key, Object value, boolean notify) {
        properties.put(key, value);
        if (notify) {
            notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
        }
    }

    public boolean hasFlagA() {
        return flagA;
    }

    public boolean hasFlagB() {
        return flagB;
    }

    public boolean hasFlagC() {
        return flagC;
    }

    /** @return the distance of the point from the cylinder's wall, negative inside; beyond the ends it is outside */
    @Override
    public double signedDistance(Tuple3d p) {
        Vector3 d = getDirection(false);
        if (d == null) {
            return GeometryUtil.distance(p, points[0]) - radius;
        }
        double t = GeometryUtil.dot(GeometryUtil.subtract(p, points[0]), d);
        double wall = CylinderModel.residual(p.x, p.y, p.z, points[0].x, points[0].y, points[0].z, points[1].x,
            points[1].y, points[1].z, radius);
        double beyond = Math.max(-t, t - getLength(false));
        return Math.max(wall, beyond);
    }

    /** @return the cylinder fitted to the points of the indexes inside the curve, or null when none lie there */
    public ModelTwo buildShape(List<BaseIndex> indexes, List<Individual> exclude, boolean onlySmart, int bypassIfFewer,
        Map<Item4, Item4> cache, int threadCount) {
        List<Individual> shapes = new java.util.ArrayList<>();
        shapes.add(new WeightedIndividual(this));
        List<Edge> edges = Intersector.intersect(shapes, indexes, exclude, getDocument(), threadCount, onlySmart,
            bypassIfFewer, null, 0, Estimator::new, cache);
        if (CollectionUtil.isEmpty(edges)) {
            return null;
        }
        ModelTwo model = new CylinderModel();
        model.setValues(params != null ? params : CylinderModel.initialParams(points[0], points[1], radius));
        model.fitSimple(edges, null);
        return model;
    }
}
