package unnamed;

/** Makes the items of the table ready for export, showing its progress. */
public class ExportWorker extends BackgroundTask {

	private final ComponentMemory settings;
	private final ItemTable2 table;

	public ExportWorker(ComponentMemory settings, ItemTable2 table, ProgressPanel progressPanel) {
		super(progressPanel);
		this.settings = settings;
		this.table = table;
	}

	@Override
	public Integer doInBackground() {
		int count = table.getItemCount();
		setProgress(0);
		for (int i = 0; i < count; i++) {
			table.getItem(i).setState(ItemStatus.READY.getCode());
			setProgress((int) (100L * (i + 1) / count));
		}
		return count;
	}
}
