package unnamed;

/** A point found by an intersection, taken over as the fit's input. */
public class Estimator extends Edge {

    public Estimator(Edge e) {
        super(e.getX(), e.getY(), e.getZ(), e.getColor());
    }

    /** The point itself, without a colour. */
    public Estimator(geom.Point3 p) {
        super(p.x, p.y, p.z, 0);
    }
}
