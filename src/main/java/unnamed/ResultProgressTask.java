package unnamed;

/** Shows how far the task group of a result frame has come (run on the event thread). */
class ResultProgressTask implements Runnable {

	private final ResultFrame frame;
	private final int percent;

	ResultProgressTask(ResultFrame frame, int percent) {
		this.frame = frame;
		this.percent = percent;
	}

	@Override
	public void run() {
		if (frame.events != null)
			frame.events.setProgressValue(percent);
	}
}
