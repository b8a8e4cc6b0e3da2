package unnamed;

import geom.Point3;

import org.jogamp.vecmath.Tuple3d;

/** A ball-shaped probe placed at a point of a document. */
public class Curve extends ActiveComponent implements Element4 {

    private Item parent;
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

    /** Switches the probe on or off; notify tells the document's listeners. */
    public void setFlag(boolean on, boolean notify) {
        setEnabled(on);
        if (notify) {
            notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
        }
    }

    /** @return whether the point lies inside the probe */
    public boolean contains(Tuple3d p) {
        return signedDistance(p) <= 0;
    }

    /** @return the probe's radius (see {@link #getRadius}) */
    public double measure(boolean absolute) {
        return getRadius(absolute);
    }

    /**
     * Measures how well the probe fits the points of the indexes that lie near its surface (within a tenth of its
     * radius); the other parameters are handed on to {@link Intersector#intersect}.
     *
     * @return the probe as a model with the root mean square of those points' distances from its surface as its
     *         error; null when no points lie near it
     */
    public AbstractModel trace(java.util.List<BaseIndex> indexes, java.util.List<Individual> exclude, boolean onlySmart,
            int bypassIfFewer, ProgressPanel progress, int threadCount) {
        float margin = (float) (0.1 * radius);
        java.util.List<Individual> shapes = new java.util.ArrayList<>();
        shapes.add(new WeightedIndividual(this, getDocument(), IntersectMode.INCLUDE, margin));
        java.util.List<Edge> found = Intersector.intersect(shapes, indexes, exclude, getDocument(), threadCount,
                onlySmart, bypassIfFewer, progress, 0, Estimator::new, null);
        java.util.List<Edge> near = new java.util.ArrayList<>();
        if (found != null) {
            for (Edge e : found) {
                if (Math.abs(signedDistance(e.getCenter())) <= margin) {
                    near.add(e);
                }
            }
        }
        if (near.isEmpty()) {
            return null;
        }
        ModelThree model = new ModelThree();
        model.set(position.x, position.y, position.z, radius, near);
        return model;
    }

    /** Hangs the probe under the item (named so, unless the name is null) in the view: it becomes the active component. */
    public void attach(Item item, String name) {
        parent = item;
        if (name != null) {
            setName(name, false);
        }
        AppContext3.instance().add(this);
    }
}
