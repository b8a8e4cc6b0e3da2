package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Scans the source folder of a {@link MainFrame2} on a thread of its own: finds the files in it and its
 * subfolders, hands their count and total size to the frame, shows them in a label and has the frame check
 * the disk space anew.
 */
class FolderScanner {
	private final MainFrame2 owner;
	private final File root;
	private final JLabel label;
	private final ProgressPanel progress;
	private volatile List<Record> records = Collections.emptyList();

	FolderScanner(MainFrame2 owner, File root, JLabel label, ProgressPanel progress) {
		this.owner = owner;
		this.root = root;
		this.label = label;
		this.progress = progress;
	}

	/** Starts the scan of the folder. */
	void scan(File folder) {
		progress.setVisible(true);
		progress.setIndeterminate(true);
		new Thread(() -> {
			List<Record> found = new ArrayList<>();
			long[] size = new long[1];
			collect(folder, found, size);
			records = found;
			SwingUtilities.invokeLater(() -> {
				owner.fileCount = found.size();
				owner.totalSize = size[0];
				label.setText(root.getName() + ": " + found.size() + " files, " + CollectionUtil.formatSize(size[0]));
				progress.setIndeterminate(false);
				progress.setVisible(false);
				owner.checkDiskSpace();
			});
		}, "FolderScanner").start();
	}

	private static void collect(File folder, List<Record> found, long[] size) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, found, size);
			} else {
				found.add(new Record(file));
				size[0] += file.length();
			}
		}
	}

	/** The records of the files found by the last scan; none before it ended. */
	List<Record> getRecords() {
		return records;
	}
}
