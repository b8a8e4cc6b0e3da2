package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * Renames the channel images of the records of the {@link ImageRenamer}, each record on the window's executor,
 * showing progress and the log in the window.
 */
class ProcessTask implements Runnable {
	private final ImageRenamer owner;
	private final List<Record> records;

	ProcessTask(ImageRenamer owner, List<Record> records) {
		this.owner = owner;
		this.records = records;
	}

	@Override
	public void run() {
		List<Future<Boolean>> futures = new ArrayList<>();
		if (records != null) {
			owner.busy = true;
			owner.totalCount = records.size();
			for (Record record : records)
				futures.add(ImageRenamer.executor.submit(() -> ImageRenamer.processImage(record, owner.logConsumer)));
		}
		if (!futures.isEmpty())
			owner.waitForFutures(futures);
		SwingUtilities.invokeLater(() -> owner.processButton.setEnabled(true));
	}
}
