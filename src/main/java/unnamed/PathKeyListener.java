package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks a window's typed path when Enter is pressed in the field. */
class PathKeyListener extends KeyAdapter {
    private final Runnable check;

    /** The export window checks the path field and loads the point data found there. */
    PathKeyListener(ExportWindow owner) {
        check = () -> owner.checkPath(owner.pathField, owner.statusLabel);
    }

    /** The media frame loads the folder typed into its path field. */
    PathKeyListener(MainFrame3 owner) {
        check = owner::reloadFromPath;
    }

    /** The batch window lists the images of the typed folder; it can start when the folder and step are valid. */
    PathKeyListener(MainWindow owner) {
        check = () -> MainWindow.startButton.setEnabled(owner.loadPath() && owner.pathValid);
    }

    /** The import dialog enables its import button when the typed path is that of a file. */
    PathKeyListener(ImportDialog owner) {
        check = owner::updateImportButton;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            check.run();
        }
    }
}
