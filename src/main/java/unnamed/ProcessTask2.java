package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * Runs a batch mode of the {@link MainWindow} over its images on a pool of threads: each image is loaded,
 * handled (ADJUST: line counts and group limits, REINIT: stale files deleted) and released; progress and
 * status show in the window. CORRECT and ROTATE have no step of their own; the images are only loaded and
 * released.
 */
class ProcessTask2 implements Runnable {
	private final MainWindow window;
	private final int threadCount;
	private final Mode mode;
	private final List<TileGenerator> files;

	ProcessTask2(MainWindow window, int threadCount, Mode mode, List<TileGenerator> files) {
		this.window = window;
		this.threadCount = threadCount;
		this.mode = mode;
		this.files = files;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(() -> MainWindow.startButton.setEnabled(false));
		long start = System.currentTimeMillis();
		int total = files == null ? 0 : files.size();
		AtomicInteger done = new AtomicInteger();
		ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
		List<Future<?>> futures = new ArrayList<>();
		for (int i = 0; i < total; i++) {
			TileGenerator file = files.get(i);
			futures.add(executor.submit(() -> {
				file.prepare();
				if (mode == Mode.ADJUST)
					file.generateTiles();
				else if (mode == Mode.REINIT)
					file.deleteStaleFiles();
				file.finish();
				file.progress = 1;
				showProgress(done.incrementAndGet(), total);
			}));
		}
		for (Future<?> future : futures) {
			try {
				future.get();
			} catch (Exception e) {
				MainWindow.logErrorFor(window, e);
			}
		}
		executor.shutdown();
		String message = mode + ": " + total + " images, " + TimeUtils.formatElapsedMillis(System.currentTimeMillis() - start);
		Log.logger.info(message);
		SwingUtilities.invokeLater(() -> {
			window.logArea.append(message + "\n");
			MainWindow.startButton.setEnabled(true);
		});
	}

	private void showProgress(int done, int total) {
		SwingUtilities.invokeLater(() -> {
			MainWindow.progressBar.setValue(100 * done / total);
			MainWindow.statusLabel.setText(done + "/" + total);
		});
	}
}
