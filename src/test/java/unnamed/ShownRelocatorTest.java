package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ShownRelocatorTest {

    /** A dialog that is placed over the main frame when shown. */
    static class PlacedDialog extends JDialog implements Relocatable {
        private static final long serialVersionUID = 1L;
        final CountDownLatch shown = new CountDownLatch(1);
        Rectangle placed;

        @Override
        public void onShown() {
            // read where the relocator put it at once: the X server may still report the first position later
            placed = getBounds();
            shown.countDown();
        }
    }

    @Test
    void shownWindowIsCentredOnTheMainFrameAndTold() throws Exception {
        // the main frame is the visible one: windows that other tests left open must not stand in for it
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Frame other : java.awt.Frame.getFrames())
                other.dispose();
        });
        new AppContext2();
        JFrame frame = new JFrame();
        PlacedDialog dialog = new PlacedDialog();
        SwingUtilities.invokeAndWait(() -> {
            frame.setBounds(100, 80, 600, 400);
            frame.setVisible(true);
            dialog.setSize(200, 100);
            dialog.addComponentListener(new ShownRelocator(dialog));
            dialog.setVisible(true);
        });
        try {
            assertTrue(dialog.shown.await(5, TimeUnit.SECONDS));
            Rectangle f = frame.getBounds(), d = dialog.placed;
            assertEquals(f.getCenterX(), d.getCenterX(), 1);
            assertEquals(f.getCenterY(), d.getCenterY(), 1);
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                dialog.dispose();
                frame.dispose();
            });
        }
    }
}
