package unnamed;

import geom.Point3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/** A run of pipe: straight pieces of one diameter through a list of points. */
public class Branch extends ActiveComponent implements Element4 {

    private final Item parent;
    private final List<Point3> points = new ArrayList<>();
    private double radius;

    public Branch(Item parent, DataSource document) {
        this.parent = parent;
        setDocument(document);
    }

    public void setPoints(List<Point3> points, double radius) {
        this.points.clear();
        this.points.addAll(points);
        this.radius = radius;
    }

    public List<Point3> getPoints() {
        return points;
    }

    public double getDiameter() {
        return 2.0 * radius;
    }

    /** @return the number of points */
    public int getCount() {
        return points.size();
    }

    /** @return whether every point of the branch is a number (none is NaN or infinite) */
    public boolean isValid() {
        for (Point3 p : points) {
            if (!Double.isFinite(p.x) || !Double.isFinite(p.y) || !Double.isFinite(p.z))
                return false;
        }
        return true;
    }

    @Override
    public double signedDistance(Tuple3d p) {
        double best = Double.POSITIVE_INFINITY;
        for (int i = 0; i + 1 < points.size(); i++) {
            Point3 a = points.get(i), b = points.get(i + 1);
            double len = GeometryUtil.distance(a, b);
            geom.Vector3 d = GeometryUtil.direction(a, b);
            if (d == null) continue;
            double t = GeometryUtil.dot(GeometryUtil.subtract(p, a), d);
            double wall = CylinderModel.residual(p.x, p.y, p.z, a.x, a.y, a.z, b.x, b.y, b.z, radius);
            best = Math.min(best, Math.max(wall, Math.max(-t, t - len)));
        }
        return best;
    }

    private boolean visible = true;
    private boolean closed;
    private String note;

    /** the colour the branch is drawn in, null for a component's plain one */
    private java.awt.Color color;
    private String style = "";

    /**
     * Draws the branch as the layer's content is drawn: in its colour and the line style; a branch draws no arrow
     * heads.
     *
     * @param notify tell the listeners of the change
     */
    public void applySettings(LayerAppearance look, String style, boolean rebuild, boolean notify,
            boolean arrowStart, boolean arrowEnd) {
        this.style = style == null ? "" : style;
        this.color = look.getColor();
        if (notify) {
            notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
        }
    }

    @Override
    public java.awt.Color getColor() {
        return color != null ? color : super.getColor();
    }

    /** @return the name of the style the branch's line is drawn in */
    public String getStyle() {
        return style;
    }

    /** @return point i, in world coordinates (placed by the owner) or in the owner's */
    public Point3 getPointAt(int index, boolean world) {
        return world ? new Point3(getPoints(true).get(index)) : new Point3(points.get(index));
    }

    /** @return a copy of the branch (in the same owner and document) with its end points pushed out by the distance along its end pieces */
    public Branch offsetBy(double distance) {
        Branch copy = new Branch(parent, getDocument());
        List<Point3> moved = new ArrayList<>();
        for (Point3 p : points) {
            moved.add(new Point3(p));
        }
        int n = moved.size();
        if (n > 1) {
            geom.Vector3 first = GeometryUtil.direction(points.get(1), points.get(0));
            geom.Vector3 last = GeometryUtil.direction(points.get(n - 2), points.get(n - 1));
            if (first != null) moved.set(0, GeometryUtil.offsetPoint(points.get(0), first, distance));
            if (last != null) moved.set(n - 1, GeometryUtil.offsetPoint(points.get(n - 1), last, distance));
        }
        copy.setPoints(moved, radius);
        return copy;
    }

    /** @return a box around the branch's points (in world coordinates) grown by the margin on every side; null for no points */
    public Cuboid scaled(double margin) {
        Box2 box = new Box2();
        for (geom.Point32 p : getPoints(true)) {
            box.include(new Point3(p));
        }
        box.expand(margin);
        return Cuboid.fromBox(box, getDocument());
    }

    /** @return the item the branch belongs to */
    public Item getOwner() {
        return parent;
    }

    public boolean isVisible() {
        return visible;
    }

    /** @return whether the last point joins the first */
    public boolean isClosed() {
        return closed;
    }

    /** @return the note written for the branch, or null */
    public String getNote() {
        return note;
    }

    /** @return the project the branch belongs to */
    public ProjectInfo getProject() {
        return AppContext.projectOf(this);
    }

    /**
     * @param world in world coordinates (placed by the owner), else in the owner's
     * @return the points, single precision
     */
    public List<geom.Point32> getPoints(boolean world) {
        List<geom.Point32> out = new ArrayList<>();
        for (Point3 p : points) {
            geom.Point32 q = new geom.Point32((float) p.x, (float) p.y, (float) p.z);
            if (world && parent != null) {
                parent.getWorldMatrix().transform(q);
            }
            out.add(q);
        }
        return out;
    }

    /** @param world measured in world coordinates, else in the owner's; @return the length along the points */
    public double getLength(boolean world) {
        List<geom.Point32> p = getPoints(world);
        double length = 0;
        for (int i = 0; i + 1 < p.size(); i++) {
            length += p.get(i).distance(p.get(i + 1));
        }
        if (closed && p.size() > 2) {
            length += p.get(p.size() - 1).distance(p.get(0));
        }
        return length;
    }
}
