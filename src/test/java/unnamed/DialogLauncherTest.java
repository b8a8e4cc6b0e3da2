package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import org.junit.jupiter.api.Test;

class DialogLauncherTest {

    @Test
    void opensTheSettingsDialog() {
        new DialogLauncher().run();
        boolean shown = false;
        for (Window window : Window.getWindows()) {
            if (window instanceof SettingsDialog3 && window.isVisible()) {
                shown = true;
                window.dispose();
            }
        }
        assertTrue(shown);
    }
}
