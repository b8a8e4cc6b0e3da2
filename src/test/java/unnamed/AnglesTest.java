package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.jogamp.vecmath.AxisAngle4d;
import org.junit.jupiter.api.Test;

import geometry3.Vector3;

class AnglesTest {

    @Test
    void rowsOfAQuarterTurnAboutZGiveZAxisAndHalfPi() {
        AxisAngle4d aa = Angles.computeAxisAngle(new Vector3(0, -1, 0), new Vector3(1, 0, 0), new Vector3(0, 0, 1));
        assertEquals(0, aa.x, 1e-9);
        assertEquals(0, aa.y, 1e-9);
        assertEquals(1, aa.z, 1e-9);
        assertEquals(Math.PI / 2, aa.angle, 1e-6);
    }

    @Test
    void vectorsThatAreNoRotationGiveNull() {
        assertNull(Angles.computeAxisAngle(new Vector3(2, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1)));
        assertNull(Angles.computeAxisAngle(new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, -1)));
    }
}
