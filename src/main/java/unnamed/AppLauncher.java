package unnamed;

/**
 * Opens a BaseFrame with all its panels on the event thread, logging failures.
 */
class AppLauncher implements Runnable {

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
