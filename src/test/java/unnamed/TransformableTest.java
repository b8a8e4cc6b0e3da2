package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TransformableTest {

    private static Transformable newTransformable() {
        return new Transformable() {
            @Override
            public TransformMode[] modes() {
                return new TransformMode[] { TransformMode.TRANSLATE };
            }

            @Override
            public void applyMode(TransformMode tm, PropertyMap props) {
            }
        };
    }

    @Test
    void firesToListenersOfTheTypeUntilOneStopsIt() {
        Transformable t = newTransformable();
        List<String> heard = new ArrayList<>();
        t.onEvent(EventType.EDITION_START, () -> heard.add("start"));
        t.onEvent(EventType.ANYTHING, e -> {
            heard.add("any " + e.getType());
            e.stopPropagation();
        });
        t.onEvent(EventType.ANYTHING, () -> heard.add("never"));
        t.fire(EventType.EDITION_START);
        t.fire(EventType.EDITION_END, null);
        assertEquals(List.of("start", "any EDITION_START", "any EDITION_END"), heard);
    }

    @Test
    void supportsOnlyItsModes() {
        Transformable t = newTransformable();
        assertTrue(t.supports(TransformMode.TRANSLATE, null));
        assertFalse(t.supports(TransformMode.ROTATE, null));
    }
}
