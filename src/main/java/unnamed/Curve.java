package unnamed;

import geom.Point3;

import org.jogamp.vecmath.Tuple3d;

/** A ball-shaped probe placed at a point of a document. */
public class Curve extends ActiveComponent implements Element4 {

    private final Item parent;
    private Point3 position = new Point3();
    private double radius;

    public Curve(Item parent, DataSource document) {
        this.parent = parent;
        setDocument(document);
    }

    public void setPosition(Tuple3d position, DataSource document, boolean notify) {
        this.position = new Point3(position);
        setDocument(document);
        if (notify) {
            notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
        }
    }

    public void setRadius(double radius, boolean notify) {
        this.radius = radius;
        if (notify) {
            notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
        }
    }

    @Override
    public double signedDistance(Tuple3d p) {
        return GeometryUtil.distance(p, position) - radius;
    }

    /** @param absolute in world units rather than the probe's own: the same, as a probe has no scale of its own */
    public double getRadius(boolean absolute) {
        return radius;
    }

    /** @return the centre of the probe */
    public geom.Point32 getCenter() {
        return new geom.Point32(position);
    }

    /** @return the item the probe hangs under, or null */
    public Item getOrigin() {
        return parent;
    }

    /** @return how deep the item the probe hangs under lies in the tree of items: 0 for a top item or none */
    public int getDepth() {
        int depth = 0;
        for (Item frame = parent != null ? parent.getFrame() : null; frame != null; frame = frame.getFrame())
            depth++;
        return depth;
    }

    /** Has the probe's shape worked out anew: tells the document's listeners, now or later, when notify is set. */
    public void refresh(boolean later, boolean notify) {
        if (notify) {
            notifyChange(ChangeKind.RECALCULATE_SHAPE, later);
        }
    }
}
