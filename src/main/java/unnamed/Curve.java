package unnamed;

import geom.Point3;

import org.jogamp.vecmath.Tuple3d;

/** A ball-shaped probe placed at a point of a document. */
public class Curve extends ActiveComponent {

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
}
