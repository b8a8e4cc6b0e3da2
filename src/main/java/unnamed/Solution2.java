package unnamed;

import geom.Point3;

import java.util.List;

/** A step of a region growing over the points: where it stands and the points it reached there. */
public class Solution2 {

    private final Point3 center;
    private final List<Edge> edges;

    public Solution2(Point3 center, List<Edge> edges) {
        this.center = center;
        this.edges = edges;
    }

    public Point3 getCenter() {
        return center;
    }

    public List<Edge> getEdges() {
        return edges;
    }
}
