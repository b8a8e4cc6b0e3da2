package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class DelegatingHandlerTest {

    /** A component of the view that draws over it. */
    static class Overlay extends ActiveComponent implements CommandListener {
        int renders;

        @Override
        public boolean accepts(DeviceInfo deviceInfo) {
            return true;
        }

        @Override
        public boolean render(Graphics2D graphics, PanelType panelType, DeviceInfo deviceInfo) {
            renders++;
            return true;
        }
    }

    @Test
    void forwardsToTheActiveComponentWhenItDrawsOverViews() {
        DelegatingHandler handler = new DelegatingHandler(Workspace3.getInstance());
        Graphics2D g = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics();

        AppContext3.instance().add(new ActiveComponent());
        assertFalse(handler.accepts(null));

        Overlay overlay = new Overlay();
        AppContext3.instance().add(overlay);
        assertTrue(handler.accepts(null));
        assertFalse(handler.render(g, null, null));
        assertEquals(1, overlay.renders);
    }
}
