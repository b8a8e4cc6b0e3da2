package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * The scan of a {@link ProgressWindow}: asks for a folder, collects the record files in it and its subfolders
 * and goes through them, showing each in the status label and the progress in the bar (0 to 1000); the count
 * is the last status.
 */
class ScanTask2 implements Runnable {
	private final ProgressWindow window;
	private final Component parent;

	/** @param parent shows the wait cursor while the scan runs */
	ScanTask2(ProgressWindow window, Component parent) {
		this.window = window;
		this.parent = parent;
	}

	@Override
	public void run() {
		File directory = window.pickDirectory();
		if (directory == null)
			return;
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			ArrayList<FileEntry2> entries = new ArrayList<>();
			window.collectFiles(directory, entries);
			int total = entries.size();
			for (int i = 0; i < total; i++) {
				Record record = entries.get(i).getRecord();
				String status = (i + 1) + "/" + total + ": " + record.getName();
				int value = 1000 * (i + 1) / total;
				SwingUtilities.invokeLater(() -> {
					window.statusLabel.setText(status);
					window.progressBar.setValue(value);
				});
			}
			String done = total + " records in " + directory;
			Log.logger.info(done);
			SwingUtilities.invokeLater(() -> {
				window.statusLabel.setText(done);
				window.progressBar.setValue(1000);
			});
		} finally {
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}
}
