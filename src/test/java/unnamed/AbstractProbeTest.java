package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class AbstractProbeTest {

    @Test
    void probeHasNoWeightUntilSetAndKeepsPhaseStatusAndPayload() {
        AbstractProbe probe = new AbstractProbe() {
            @Override
            public String describe() {
                return mode + " " + status;
            }

            @Override
            public int getType() {
                return 0;
            }
        };
        assertEquals(-1, probe.getWeight());
        Object payload = new Object();
        probe.setMode(Phase.PROPAG);
        probe.setStatus(Status.DONE_SUCCESS);
        probe.setPayload(payload);
        probe.setWeight(12);
        assertEquals("PROPAG DONE_SUCCESS", probe.describe());
        assertEquals(12, probe.getWeight());
        assertSame(payload, probe.getPayload());
    }
}
