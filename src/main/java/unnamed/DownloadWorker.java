package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * A worker of a {@link DownloadScheduler}: takes the chunks from the scheduler's buffer and hands each record on to
 * the node of the scheduler's octree that takes its point, to be written there later; the emptied chunk goes back
 * to the inbox, free for reuse. With the scheduler's settings compressed, a point is kept in the cache's point
 * format (x, y, z and colour, without the depth), else as the whole record. Runs until the scheduler has no more
 * work or fails.
 */
class DownloadWorker implements Runnable {

	private static final int POINT_BYTES = 16;

	final DownloadScheduler owner;
	private final CountDownLatch finished;

	/** the records of tree nodes (depth above 0) handed on */
	long dataCount;
	/** the plain points (depth 0) handed on */
	long pointCount;
	/** the records kept whole */
	long uncompressedCount;
	/** the chunks whose points were kept in the point format */
	int compressedChunkCount;
	/** the chunks whose records were kept whole */
	int uncompressedChunkCount;

	/** @param finished counted down when the worker ends */
	DownloadWorker(DownloadScheduler owner, CountDownLatch finished) {
		this.owner = owner;
		this.finished = finished;
	}

	@Override
	public void run() {
		try {
			while (!owner.hasFailed()) {
				Chunk chunk = owner.buffer.poll();
				if (chunk == null) {
					if (owner.completedCount.get() >= owner.expectedCount.get())
						break;
					Thread.sleep(10);
					continue;
				}
				handOn(chunk);
				owner.checkComplete();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			finished.countDown();
		}
	}

	private void handOn(Chunk chunk) {
		boolean compressed = owner.settings.compressed;
		ByteBuffer data = chunk.data;
		byte[] record = new byte[ChunkCallback.RECORD_BYTES];
		int records = 0;
		while (data.remaining() >= ChunkCallback.RECORD_BYTES) {
			data.get(record);
			ByteBuffer r = ByteBuffer.wrap(record);
			if (r.getInt(16) > 0)
				dataCount++;
			else
				pointCount++;
			Source node = owner.fetcher.take(r.getFloat(0), r.getFloat(4), r.getFloat(8), owner.settings);
			node.addPending(record, 0, compressed ? POINT_BYTES : ChunkCallback.RECORD_BYTES);
			records++;
		}
		if (compressed) {
			compressedChunkCount++;
		} else {
			uncompressedChunkCount++;
			uncompressedCount += records;
		}
		chunk.reset();
		owner.inbox.offer(chunk);
	}
}
