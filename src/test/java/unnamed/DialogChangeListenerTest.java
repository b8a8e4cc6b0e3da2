package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DialogChangeListenerTest {

    @Test
    void aChangeFitsTheDialogToItsControlsAgain() {
        SettingsDialog3 dialog = new SettingsDialog3(null);
        int width = dialog.getWidth();
        dialog.setTotalLabel(2000000000);
        new DialogChangeListener(dialog).stateChanged(null);
        assertTrue(dialog.getWidth() > width);
        assertEquals(dialog.getPreferredSize(), dialog.getSize());
        dialog.dispose();
    }
}
