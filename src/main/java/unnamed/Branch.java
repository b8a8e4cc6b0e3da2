package unnamed;

import geom.Point3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/** A run of pipe: straight pieces of one diameter through a list of points. */
public class Branch extends ActiveComponent {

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
    public List<org.jogamp.vecmath.Point3f> getPoints(boolean world) {
        List<org.jogamp.vecmath.Point3f> out = new ArrayList<>();
        for (Point3 p : points) {
            org.jogamp.vecmath.Point3f q = new org.jogamp.vecmath.Point3f((float) p.x, (float) p.y, (float) p.z);
            if (world && parent != null) {
                parent.getWorldMatrix().transform(q);
            }
            out.add(q);
        }
        return out;
    }

    /** @param world measured in world coordinates, else in the owner's; @return the length along the points */
    public double getLength(boolean world) {
        List<org.jogamp.vecmath.Point3f> p = getPoints(world);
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
