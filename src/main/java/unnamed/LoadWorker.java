package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Loads the records of a folder into a file index off the event thread, showing the progress on the index's progress
 * panel; when done, the index classifies the records and its creator window shows the options of the records and
 * how much space the cache needs.
 */
public class LoadWorker extends SwingWorker<List<Record>, Void> {

	private final FileIndex index;
	private final List<Record> items;
	private final File root;

	/** @param items the list the records found are added to */
	public LoadWorker(FileIndex index, List<Record> items, File root) {
		this.index = index;
		this.items = items;
		this.root = root;
	}

	@Override
	protected List<Record> doInBackground() {
		items.clear();
		return index.collectFiles(root, items, (share, count) -> {
			if (index.callback != null)
				index.callback.setProgressFloat(100f * share);
		});
	}

	@Override
	protected void done() {
		try {
			get();
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
		index.rebuildIndex();
		if (index.statusLabel != null) {
			index.statusLabel.setText(items.size() + " records");
			index.statusLabel.setForeground(ColorPalette.SUCCESS);
		}
		CreatorWindow frame = FileIndex.frameOf(index);
		if (frame != null) {
			frame.outputRequiredBytes = index.totalSize;
			frame.targetRequiredBytes = index.totalSize;
			frame.panel_9.setVisible(true);
			frame.validateOutput();
			frame.pack();
		}
	}
}
