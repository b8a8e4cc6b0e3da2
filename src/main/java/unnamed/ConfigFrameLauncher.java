/*
 * Runnable that shows a new MainWindow2, logging any exception it throws at debug level.
 */
package unnamed;

class ConfigFrameLauncher implements Runnable
{
	public void run() {
		try {
			new MainWindow2().setVisible(true);
		} catch (final Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
}
