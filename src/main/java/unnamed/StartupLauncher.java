/*
 * Sets the system look and feel, then shows a new DirectoryComparer's frame, logging any exception
 * from either step.
 */
package unnamed;

import javax.swing.UIManager;

class StartupLauncher implements Runnable {

    @Override
    public void run() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            new DirectoryComparer().frame.setVisible(true);
        } catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
        }
    }

}
