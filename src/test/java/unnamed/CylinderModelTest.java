package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geom.Point3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

/** The cylinder fit that ShapeFitter's searches rest on (ShapeFitter itself stops at its string table). */
class CylinderModelTest {

    // points on the wall of a cylinder of radius r around the z axis through (1, 2, 0), from z = 0 to 2
    private static List<Edge> wall(double r) {
        Random rnd = new Random(1);
        List<Edge> pts = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            double t = rnd.nextDouble() * 2 * Math.PI;
            pts.add(new SamplePoint(1 + r * Math.cos(t), 2 + r * Math.sin(t), 2 * rnd.nextDouble()));
        }
        return pts;
    }

    @Test
    void fitFindsRadiusFromRoughStart() {
        ModelTwo model = new CylinderModel();
        model.setValues(CylinderModel.initialParams(new Point3(1.02, 1.97, 0), new Point3(1.0, 2.03, 2), 0.2));
        model.fit(wall(0.3), null, new double[400]);
        assertEquals(0.3, model.getValues()[4], 1e-3);
        assertTrue(model.getCost() < 1e-3);
    }
}
