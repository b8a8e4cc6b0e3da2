package unnamed;

/** Starts the list panel on a new project with a new group document. */
class AppLauncher5 implements Runnable {

	@Override
	public void run() {
		try {
			new ListPanel(new Project2(), null).setVisible(true);
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
		}
	}
}
