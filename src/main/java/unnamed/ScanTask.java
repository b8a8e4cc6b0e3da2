package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Scans a folder of the {@link ImageRenamer} for its image records (the image files in it and in its subfolders,
 * in name order) and hands them to the window.
 */
class ScanTask implements Runnable {
	private final ImageRenamer owner;
	private final File folder;
	private final ArrayList<Record> records;

	ScanTask(ImageRenamer owner, File folder, ArrayList<Record> records) {
		this.owner = owner;
		this.folder = folder;
		this.records = records;
	}

	@Override
	public void run() {
		collect(folder);
		SwingUtilities.invokeLater(() -> {
			boolean found = owner.loadFiles(records, folder);
			owner.messageLabel.setText(records.size() + " records");
			owner.messageLabel.setForeground(found ? new Color(0, 120, 0) : Color.RED);
			owner.busy = false;
		});
	}

	private void collect(File dir) {
		File[] files = dir.listFiles(new ImageFileFilter2());
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory())
				collect(file);
			else
				records.add(new Record(file));
		}
	}
}
