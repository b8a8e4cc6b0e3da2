package unnamed;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads that read and write files: one thread for each disk (file system root), so that the files of one
 * disk are read one after another.
 */
public final class PathExecutors {

	private static final Map<String, ExecutorService> executors = new ConcurrentHashMap<>();

	private PathExecutors() {
	}

	/** @return the thread of the disk of the root (null: the disk of no path) */
	public static ExecutorService create(Path root) {
		return executors.computeIfAbsent(String.valueOf(root), key -> Executors.newSingleThreadExecutor(r -> {
			Thread thread = new Thread(r, "disk " + key);
			thread.setDaemon(true);
			return thread;
		}));
	}

	/** @return the number of processors kept free of the point work: those the disk threads use */
	public static int reservedCores() {
		return Math.max(1, executors.size());
	}
}
