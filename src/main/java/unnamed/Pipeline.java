package unnamed;

import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * Reads the points of the sources of a point cache build, one source after another, and sorts them into the octree:
 * the points of each node are gathered in a chunk taken from the free chunks; a full chunk (and, at the end, each
 * chunk left) goes into the inbox that the writer empties into the cache.
 */
public class Pipeline {

	/** whether the build runs short of memory */
	public volatile boolean lowMemory;

	private final ExecutorService executor;
	private final Queue<Chunk> inbox;
	private final List<Chunk> items;
	private final Config config;
	private final Source root;
	private final Queue<Chunk> buffer = new ConcurrentLinkedQueue<>();
	private ProgressStats stats = new ProgressStats();
	private Consumer<String> listener = Log.logger::debug;
	private volatile boolean running;
	private volatile float progress;
	private volatile long remainingBytes;
	private volatile Exception failure;
	private long startTime;

	/**
	 * @param executor the thread that reads the sources
	 * @param capacity the number of points a chunk takes
	 * @param inbox    gets the chunks filled
	 * @param items    the free chunks
	 * @param root     the root node of the octree
	 */
	public Pipeline(ExecutorService executor, int capacity, Queue<Chunk> inbox, List<Chunk> items, Config config,
			Source root) {
		this.executor = executor;
		this.inbox = inbox;
		this.items = items;
		this.config = config;
		this.root = root;
	}

	public void setListeners(ProgressStats stats, Consumer<String> listener) {
		this.stats = stats;
		this.listener = listener;
	}

	/**
	 * Starts reading the sources.
	 *
	 * @param total       the number of points of the sources
	 * @param bufferLimit the number of chunks the build uses
	 * @param threads     the threads a source may be read with
	 * @return completes with true once all points were sorted in, with false when reading failed
	 */
	public CompletableFuture<Boolean> start2(Deque<EntrySource> tasks, long total, int bufferLimit, int threads) {
		running = true;
		startTime = System.currentTimeMillis();
		remainingBytes = total * config.format.getByteSize();
		return CompletableFuture.supplyAsync(() -> run(tasks, Math.max(1, total), threads), executor);
	}

	private boolean run(Deque<EntrySource> tasks, long total, int threads) {
		long processed = 0;
		int index = 0;
		int byteSize = config.format.getByteSize();
		try {
			while (!tasks.isEmpty()) {
				EntrySource task = tasks.poll();
				String label = task.describe();
				listener.accept(label);
				stats.setLabel(label);
				if (!Boolean.TRUE.equals(task.ready().get())) {
					listener.accept("not readable: " + label);
					continue;
				}
				Map<Source, Chunk> open = new HashMap<>();
				for (Iterator<Edge> it = task.entries(threads); it.hasNext();) {
					Edge point = it.next();
					processed++;
					progress = Math.min(1f, (float) processed / total);
					remainingBytes = Math.max(0, (total - processed) * byteSize);
					if (config.filter != null && !config.filter.test(new PointSample(point, index)))
						continue;
					Source node = root.take(point.getX(), point.getY(), point.getZ(), config);
					Chunk chunk = open.get(node);
					if (chunk == null) {
						chunk = freeChunk();
						chunk.target = node;
						chunk.label = label;
						open.put(node, chunk);
						buffer.add(chunk);
					}
					chunk.add(point);
					if (chunk.isFull(byteSize)) {
						open.remove(node);
						buffer.remove(chunk);
						inbox.add(chunk);
					}
				}
				Chunk last = null;
				for (Chunk chunk : open.values()) {
					buffer.remove(chunk);
					inbox.add(chunk);
					last = chunk;
				}
				if (last != null)
					last.logged = true;
				index++;
			}
			progress = 1f;
			remainingBytes = 0;
			return true;
		} catch (Exception e) {
			failure = e;
			Log.logger.error(Log.stackTrace(e));
			return false;
		} finally {
			running = false;
		}
	}

	/** @return a free chunk, waiting while the writer has not given any back yet */
	private Chunk freeChunk() throws InterruptedException {
		while (true) {
			Chunk chunk = PointCacheWriter.pollBuffer(items);
			if (chunk != null)
				return chunk;
			Thread.sleep(10);
		}
	}

	/** A point as the build's filter sees it: the coordinates of the source are those of its model. */
	private static class PointSample implements Config.Sample {
		private final Edge point;
		private final int index;

		PointSample(Edge point, int index) {
			this.point = point;
			this.index = index;
		}

		@Override
		public double getX() {
			return point.getX();
		}

		@Override
		public double getY() {
			return point.getY();
		}

		@Override
		public double getZ() {
			return point.getZ();
		}

		@Override
		public double getLocalX() {
			return point.getX();
		}

		@Override
		public double getLocalY() {
			return point.getY();
		}

		@Override
		public double getLocalZ() {
			return point.getZ();
		}

		@Override
		public int getState() {
			return point.getDepth();
		}

		@Override
		public int getIndex() {
			return index;
		}
	}

	public boolean isRunning() {
		return running;
	}

	/** @return the share of the points sorted in */
	public float getProgress() {
		return progress;
	}

	/** @return the bytes of the points still to be read */
	public long getRemainingBytes() {
		return remainingBytes;
	}

	/** @return the chunks being filled */
	public Queue<Chunk> getBuffer() {
		return buffer;
	}

	public boolean hasFailed() {
		return failure != null;
	}

	/** @return why reading failed; null while it did not */
	public Exception getFailure() {
		return failure;
	}

	/** @return how the nodes are laid out in the cache's folder */
	public Layout getLayout() {
		return Layout.FLAT;
	}

	/** @return the time since the start, in milliseconds */
	public long getElapsedMillis() {
		return startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
	}
}
