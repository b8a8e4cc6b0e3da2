package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Point3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class ImagingTest {

    private static BufferedImage filled(int w, int h, Color color) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    @Test
    void fitResizeKeepsAspectAndDoesNotUpscaleUnlessAsked() {
        Imaging.Resizer resizer = Imaging.Resizer.create(filled(400, 200, Color.RED), Imaging.ResizeMode.FIT);
        BufferedImage small = resizer.resize(100, false).getImage();
        assertEquals(100, small.getWidth());
        assertEquals(50, small.getHeight());
        assertSame(resizer, resizer.resize(800, false));
        assertEquals(400, resizer.resize(800, true).getImage().getHeight());
        assertNull(Imaging.Resizer.create(null, Imaging.ResizeMode.FIT));
    }

    @Test
    void processTracesTheOutlineAtItsDepthWithTheImageColour() {
        Imaging.Resizer resizer = Imaging.Resizer.create(filled(360, 180, Color.RED), Imaging.ResizeMode.FIT);
        BufferedImage depth = filled(360, 180, new Color(0, 0, 255));
        List<Point3> directions = List.of(new Point3(-1, -1, 1), new Point3(1, -1, 1), new Point3(1, 1, 1), new Point3(-1, 1, 1));

        List<Edge> closed = resizer.process(depth, 0, null, null, directions, 1, true, "outline", null);
        assertTrue(closed.size() > 4 * 60, "a point about every pixel: " + closed.size());
        for (Edge e : closed) {
            assertEquals(1.0, Math.sqrt(e.getX() * e.getX() + e.getY() * e.getY() + e.getZ() * e.getZ()), 1e-9);
            assertEquals(0xFF0000, e.getColor());
        }
        List<Edge> open = resizer.process(depth, 0, null, null, directions, 1, false, "outline", null);
        assertTrue(open.size() < closed.size());

        Graphics2D g = depth.createGraphics(); // no depth on the right half: those points are left out
        g.setColor(Color.BLACK);
        g.fillRect(180, 0, 180, 180);
        g.dispose();
        List<Edge> left = resizer.process(depth, 0, null, null, directions, 1, true, "outline", null);
        assertFalse(left.isEmpty());
        assertTrue(left.stream().allMatch(e -> e.getX() <= 1e-9));
    }
}
