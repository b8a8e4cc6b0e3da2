package unnamed;

/** Opens the {@link FileCopyFrame} window. */
class MainWindowLauncher implements Runnable {

	@Override
	public void run() {
		try {
			FileCopyFrame frame = new FileCopyFrame();
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.format(e));
		}
	}
}
