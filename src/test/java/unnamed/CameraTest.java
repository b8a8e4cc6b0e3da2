package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Point3;

import org.junit.jupiter.api.Test;

class CameraTest {

    @Test
    void pointAtIsInTheViewFrameOfLookAt() {
        Camera camera = new Camera();
        camera.setPosition(new Point3(1, 2, 3));
        camera.lookAt(new Point3(1, 2, 5), new Point3(0, 1, 0), false, false);
        assertTrue(new Point3(1.5, 1.5, 5).epsilonEquals(camera.pointAt(0.5, -0.5, 2), 1e-12));

        camera.lookAt(new Point3(4, 2, 3), new Point3(0, 1, 0), true, false); // looking along +x, right mirrored
        assertTrue(new Point3(3, 2.5, 3.5).epsilonEquals(camera.pointAt(0.5, 0.5, 2), 1e-12));
    }
}
