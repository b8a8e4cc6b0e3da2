/*
 * Builds and shows an ownerless settings dialog, logging the stack trace of any exception at debug
 * level instead of throwing it.
 */
package unnamed;

class DialogLauncher implements Runnable {
    @Override
	public void run() {
        try {
            final SettingsDialog3 settingsDialog = new SettingsDialog3(null);
            settingsDialog.setVisible(true);
        }
        catch (Exception e) {
            Log.logger.debug(Log.getStackTrace(e));
        }
    }
}
