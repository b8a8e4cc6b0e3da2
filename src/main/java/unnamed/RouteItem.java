package unnamed;

import geom.Point3;

/** What a pick ray hit in the scene: the point it hit and how far along the ray that point lies. */
public class RouteItem implements Element4 {

    /** The scene point that was hit. */
    public static final class HitNode {
        private final Point3 point;

        HitNode(Point3 point) {
            this.point = point;
        }

        public Point3 getPoint() {
            return point;
        }

        /** Redraws the views, so that they show the hit as taken. */
        public void refresh() {
            AppContext3 context = AppContext3.current();
            if (context != null)
                context.refresh();
        }
    }

    /** How the ray met the scene. */
    public static final class HitInfo {
        private final double distance;

        HitInfo(double distance) {
            this.distance = distance;
        }

        /** @return the distance from the ray's origin to the hit point */
        public double getDistance() {
            return distance;
        }
    }

    final HitNode node;
    private final HitInfo info;
    /** the measured point hit, or null when the hit is no such point */
    private final Edge edge;

    public RouteItem(Point3 point, double distance) {
        this(point, distance, null);
    }

    private RouteItem(Point3 point, double distance, Edge edge) {
        this.node = new HitNode(point);
        this.info = new HitInfo(distance);
        this.edge = edge;
    }

    /** What a pick found: the point, at no distance along the pick's ray. */
    public RouteItem(Edge found) {
        this(new Point3(found.getX(), found.getY(), found.getZ()), 0.0, found);
    }

    /** @return the scene point that was hit */
    public Point3 getPoint() {
        return node.getPoint();
    }

    /** @return the measured point that was hit, or one made of the scene point when the hit is none */
    public Edge getEdge() {
        return edge != null ? edge : new Estimator(node.getPoint());
    }

    public HitNode getNode() {
        return node;
    }

    public HitInfo getInfo() {
        return info;
    }
}
