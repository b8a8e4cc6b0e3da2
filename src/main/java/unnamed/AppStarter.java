package unnamed;

/** Opens the {@link ColumnExportFrame} window with its table filled. */
class AppStarter implements Runnable {

	@Override
	public void run() {
		ColumnExportFrame frame = new ColumnExportFrame();
		frame.refreshTable();
		frame.setVisible(true);
	}
}
