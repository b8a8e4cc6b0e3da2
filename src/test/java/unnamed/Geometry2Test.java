package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Bounds;
import geom.Coordinate;
import geom.Matrix2;
import geom.Point2d;
import geom.Point3;
import geom.Vector3;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class Geometry2Test {

    private static final double EPS = 1e-9;

    @Test
    void projectAndSampleAgreeOnTheEquirectPixel() {
        assertTrue(new Point2d(50, 25).epsilonEquals(Geometry2.project(0, 0, 1, 100, 50), EPS));
        assertTrue(new Point2d(75, 25).epsilonEquals(Geometry2.project(1, 0, 0, 100, 50), EPS));
        assertEquals(0, Geometry2.project(0, 1, 0, 100, 50).y, EPS);

        // the direction ProjectionDemo builds from spherical angles lands back on the same pixel
        Point3 d = new Point3();
        Angles.spherical(Math.PI / 2, -Math.PI / 4, d);
        Vector3 position = new Vector3(-d.x, d.z, d.y);
        Point2d p = Geometry2.project(position.x, position.y, position.z, 100, 50);
        assertTrue(new Point2d(50, 37.5).epsilonEquals(p, EPS));
        Coordinate c = Geometry2.toCoordinate(Geometry2.angles(position), 100, 50);
        assertEquals(new Coordinate(50, 37), c);

        BufferedImage image = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        image.setRGB(50, 37, 0x123456);
        assertEquals(0x123456, Geometry2.sample(position, image, 0, null).getRGB() & 0xFFFFFF);
    }

    @Test
    void sampleReadsTheLayerBandOrFallsBack() {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB); // two 8x4 layers
        image.setRGB(4, 6, 0x00FF00);
        Vector3 front = new Vector3(0, 0, 1); // pixel (4, 2) of a band
        assertEquals(Color.GREEN, Geometry2.sample(front, image, 1, null));
        assertEquals(Color.BLACK, Geometry2.sample(front, image, 0, Color.RED));
        assertEquals(Color.RED, Geometry2.sample(front, image, 2, Color.RED));
        assertEquals(Color.BLACK, Geometry2.sample(new Vector3(), image, 0, null));
    }

    @Test
    void buildPropertiesDescribesTheArcBetweenTwoPoints() {
        Matrix2 identity = new Matrix2();
        identity.setIdentity();
        Point3 p1 = new Point3(-1, 1, 1);
        Point3 p2 = new Point3(1, 0, 0);
        PropertyMap map = Geometry2.buildProperties(1000, 500, identity, identity, p1, p2);

        Point2d[] points = (Point2d[]) map.get(Geometry2.POINTS);
        assertEquals(-Math.PI / 4, points[0].x, EPS);
        assertEquals(Math.atan(1 / Math.sqrt(2)), points[0].y, EPS);
        assertEquals(Math.PI / 2, points[1].x, EPS);
        assertEquals(3 * Math.PI / 4, (double) map.get(Geometry2.HORIZONTAL_ANGLE), EPS);
        assertEquals(-points[0].y, (double) map.get(Geometry2.VERTICAL_ANGLE), EPS);
        assertTrue(new Point3(0, 0.5, 0.5).epsilonEquals((Point3) map.get(Geometry2.CENTER), EPS));

        @SuppressWarnings("unchecked")
        List<Point2d> vertices = (List<Point2d>) map.get(Geometry2.VERTICES);
        assertTrue(vertices.get(0).epsilonEquals(points[0], EPS));
        assertTrue(vertices.get(vertices.size() - 1).epsilonEquals(points[1], EPS));
        for (int i = 1; i < vertices.size(); i++) { // about a pixel apart
            Point2d a = vertices.get(i - 1), b = vertices.get(i);
            assertTrue(Math.abs(b.x - a.x) <= 2 * Math.PI / 1000 * 2, "step " + i);
        }

        Point3 same = new Point3(p1);
        assertSame(p1, Geometry2.buildProperties(1000, 500, identity, identity, p1, same).get(Geometry2.CENTER));
    }

    @Test
    void buildBoundsFollowsTheRotatedGreatCircleEdges() {
        Matrix2 transform = Angles.axisRotation(new Vector3(0, 1, 0), Math.toRadians(-55),
                new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1));
        List<Point3> corners = new java.util.ArrayList<>();
        for (Point3 p : new Point3[] { new Point3(-1, 0, 1), new Point3(1, 0, 1), new Point3(1, 1, 1), new Point3(-1, 1, 1) }) {
            transform.transform(p);
            corners.add(p);
        }
        Matrix2 identity = new Matrix2();
        identity.setIdentity();
        Bounds b = Geometry2.buildBounds(10000, 5000, identity, identity, corners);
        assertEquals(Math.toRadians(-100), b.x, 1e-6);
        assertEquals(Math.toRadians(-10), b.z, 1e-6);
        assertEquals(0, b.y, 1e-6);
        assertEquals(Math.toRadians(45), b.w, 1e-6); // the top edge bulges up to (0, 1, 1)
    }
}
