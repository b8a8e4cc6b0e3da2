package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotSame;

import org.junit.jupiter.api.Test;

import app.bench.ClContext;

class ShutdownActionTest {

    @Test
    void actionReleasesTheSharedComputeContext() {
        ClContext before = ClContext.getInstance();
        new ShutdownAction(null, "Shut down").actionPerformed(null);
        assertNotSame(before, ClContext.getInstance());
        ClContext.shutdown();
    }
}
