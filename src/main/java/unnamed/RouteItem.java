package unnamed;

import geom.Point3;

/** What a pick ray hit in the scene: the point it hit and how far along the ray that point lies. */
public class RouteItem {

    /** The scene point that was hit. */
    public static final class HitNode {
        private final Point3 point;

        HitNode(Point3 point) {
            this.point = point;
        }

        public Point3 getPoint() {
            return point;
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

    private final HitNode node;
    private final HitInfo info;

    public RouteItem(Point3 point, double distance) {
        this.node = new HitNode(point);
        this.info = new HitInfo(distance);
    }

    /** What a pick found: the point, at no distance along the pick's ray. */
    public RouteItem(Edge found) {
        this(new Point3(found.getX(), found.getY(), found.getZ()), 0.0);
    }

    public HitNode getNode() {
        return node;
    }

    public HitInfo getInfo() {
        return info;
    }
}
