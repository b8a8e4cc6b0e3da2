package unnamed;

/** Shows the result frame's panel (run on the event thread when the task group has finished). */
class ShowPanelTask implements Runnable {

	private final ResultFrame frame;

	ShowPanelTask(ResultFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.showPanel(true);
	}
}
