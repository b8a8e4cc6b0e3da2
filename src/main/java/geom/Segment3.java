package geom;

/** A straight line segment in space, from its start point to its end point. */
public class Segment3 {

    public final Point3 start;
    public final Point3 end;

    public Segment3(Point3 start, Point3 end) {
        this.start = start;
        this.end = end;
    }
}
