package unnamed;

import geom.Point3;
import geom.Vector3;

import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;

/** A curve found in the data that a shape may be fitted to: a cylinder around the axis from one point to another. */
public class CurveCandidate extends ActiveComponent {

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
