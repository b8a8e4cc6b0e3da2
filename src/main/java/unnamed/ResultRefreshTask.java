package unnamed;

/** Shows the results of a result frame anew (run on the event thread as its task group goes on). */
class ResultRefreshTask implements Runnable {

	private final ResultFrame frame;

	ResultRefreshTask(ResultFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		ResultTable table = frame.controller == null ? null : frame.controller.getResultTable();
		if (table != null) {
			table.expandAll();
			table.repaint();
		}
	}
}
