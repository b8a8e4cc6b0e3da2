package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DialogChangeListenerTest {

    @Test
    void aChangeFitsTheDialogToItsControlsAgain() throws Exception {
        // on the event thread, so that the window system's answers to a layout can't come between change and check
        SwingUtilities.invokeAndWait(() -> {
            SettingsDialog3 dialog = new SettingsDialog3(null);
            int width = dialog.getWidth();
            dialog.setTotalLabel(2000000000);
            new DialogChangeListener(dialog).stateChanged(null);
            Dimension size = dialog.getSize();
            dialog.dispose();
            assertTrue(size.width > width);
            assertEquals(dialog.getPreferredSize(), size);
        });
    }
}
