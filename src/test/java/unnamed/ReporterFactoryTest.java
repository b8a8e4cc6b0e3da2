package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class ReporterFactoryTest {

    @Test
    void handsOutANullReporterWithoutWorkspaceElseOneOfItsServices() throws Exception {
        Field instance = Workspace3.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object saved = instance.get(null);
        try {
            instance.set(null, null);
            assertSame(NullReporter.class, ReporterFactory.create("Starting").getClass());

            Workspace3.getInstance();
            assertNotSame(NullReporter.class, ReporterFactory.create("Starting").getClass());
        } finally {
            instance.set(null, saved);
        }
    }
}
