package unnamed;

/**
 * Opens a BaseFrame with all its panels on the event thread, logging failures. As the launcher of a program it
 * makes the application instance, runs the launcher with it and ends the program after how the run ended.
 */
class AppLauncher implements Runnable {

	/** Runs the launcher: makes its application instance, runs with it and hands the result to its exit. */
	protected void launch(AppLauncher launcher, String[] args) {
		AppContext2 app = launcher.createApp(args);
		ExitCode code = launcher.runLauncher(app, args);
		launcher.handleExit(code);
	}

	/** @return the application instance the program runs in: one with windows */
	protected AppContext2 createApp(String[] args) {
		return new AppContext2();
	}

	/** Opens the window on the event thread. @return how the run ended */
	protected ExitCode runLauncher(Workspace3 workspace, String[] args) {
		java.awt.EventQueue.invokeLater(this);
		return ExitCode.SUCCESS;
	}

	/** Ends the program with the code as its exit status when the run failed. */
	protected void handleExit(ExitCode code) {
		if (code != ExitCode.SUCCESS)
			System.exit(code.ordinal());
	}

	@Override
	public void run() {
		try {
			BaseFrame frame = new BaseFrame("",
					(byte) (BaseFrame.FLAG_TOP | BaseFrame.FLAG_MIDDLE | BaseFrame.FLAG_BUTTONS));
			frame.initLayout();
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
}
