package unnamed;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The scan of a {@link ProgressWindow2}: goes through the media records found, sorts them by kind
 * (full, reduced, unreadable) and shows progress and status; the counts are the last status.
 */
class ScanTask3 implements Runnable {
	private final ProgressWindow2 window;
	private final List<Record> records;

	ScanTask3(ProgressWindow2 window, List<Record> records) {
		this.window = window;
		this.records = records;
	}

	@Override
	public void run() {
		Map<Record.Kind, Integer> counts = new EnumMap<>(Record.Kind.class);
		for (Record.Kind kind : Record.Kind.values())
			counts.put(kind, 0);
		int total = records.size();
		for (int i = 0; i < total; i++) {
			Record record = records.get(i);
			counts.merge(record.getKind(), 1, Integer::sum);
			if (window.verbose)
				window.setStatus((i + 1) + "/" + total + ": " + record.getName() + " " + record.getKind());
			showProgress(100 * (i + 1) / total);
		}
		window.setStatus(total + " files: " + counts.get(Record.Kind.FULL) + " full, "
				+ counts.get(Record.Kind.REDUCED) + " reduced, " + counts.get(Record.Kind.SKIPPED) + " unreadable");
		showProgress(100);
	}

	private void showProgress(int percent) {
		if (window.progressBar != null)
			SwingUtilities.invokeLater(() -> window.progressBar.setValue(percent));
	}
}
