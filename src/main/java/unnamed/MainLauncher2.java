package unnamed;

/** Opens the interval frame on a clock of its own (ticking once a second) on the event thread. */
class MainLauncher2 implements Runnable {
	@Override
	public void run() {
		try {
			IntervalFrame frame = new IntervalFrame(new IntervalListener(1000), null, "");
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
}
