package unnamed;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The work the toolbar button of a {@link ProgressFrame} starts: asks for a folder, then goes through
 * its media records, sorting them by kind (full, reduced, unreadable), with progress shown in the frame.
 */
class ProgressTask implements Runnable {
	private final ProgressFrame frame;
	private final Component parent;

	ProgressTask(ProgressFrame frame, Component parent) {
		this.frame = frame;
		this.parent = parent;
	}

	@Override
	public void run() {
		File[] chosen = new File[1];
		try {
			SwingUtilities.invokeAndWait(() -> chosen[0] = frame.chooseFile());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		} catch (InvocationTargetException e) {
			Log.logger.error(Log.format(e.getCause()));
			return;
		}
		File folder = chosen[0];
		if (folder == null || !folder.isDirectory()) {
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parent, "No folder chosen."));
			return;
		}
		show(0, "Scanning " + folder + " ...");
		List<Record> records = MediaFileUtil.scanFiles(folder, ScanMode.BOTH);
		Map<Record.Kind, Integer> counts = new EnumMap<>(Record.Kind.class);
		for (Record.Kind kind : Record.Kind.values())
			counts.put(kind, 0);
		int total = records.size();
		for (int i = 0; i < total; i++) {
			Record record = records.get(i);
			counts.merge(record.getKind(), 1, Integer::sum);
			show(frame.progressBar.getMaximum() * (i + 1) / total, record.getName());
		}
		show(frame.progressBar.getMaximum(), total + " files: " + counts.get(Record.Kind.FULL) + " full, "
				+ counts.get(Record.Kind.REDUCED) + " reduced, " + counts.get(Record.Kind.SKIPPED) + " unreadable");
	}

	private void show(int progress, String text) {
		SwingUtilities.invokeLater(() -> {
			frame.progressBar.setValue(progress);
			frame.label.setText(text);
		});
	}
}
