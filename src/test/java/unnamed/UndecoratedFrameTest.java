package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class UndecoratedFrameTest {

    @Test
    void isShownUndecoratedWithTitleAndIconOnceBuilt() throws Exception {
        Image icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        UndecoratedFrame[] frame = new UndecoratedFrame[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> frame[0] = new UndecoratedFrame(null, "Title", icon));
        try {
            assertTrue(frame[0].isVisible());
            assertTrue(frame[0].isUndecorated());
            assertEquals("Title", frame[0].getTitle());
            assertSame(icon, frame[0].getIconImage());
        } finally {
            javax.swing.SwingUtilities.invokeAndWait(frame[0]::dispose);
        }
    }
}
