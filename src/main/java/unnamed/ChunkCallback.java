package unnamed;

import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Reads the edges of one task of a {@link DownloadScheduler} into chunks, a chunk at a time: the edges that the
 * scheduler's filter takes, transformed by its transformer, are written as records (x, y, z as floats, colour and
 * depth as ints) into a chunk (a free one from the scheduler's inbox, else a new one) that is handed to the
 * scheduler's buffer.
 */
class ChunkCallback {

	/** the bytes of a record */
	static final int RECORD_BYTES = 20;

	final DownloadScheduler owner;
	final EntrySource task;
	/** the name of the task */
	final String label;
	/** the bytes of the edges read so far */
	long totalSize;
	/** the bytes of the edges that the filter left out */
	long skippedSize;
	private long read;

	ChunkCallback(DownloadScheduler owner, EntrySource task) {
		this.owner = owner;
		this.task = task;
		this.label = task.getName();
	}

	/**
	 * Reads the next chunk's worth of edges.
	 *
	 * @return whether all the task's edges are read
	 * @throws RetryException when the scheduler's buffer is full: nothing was read
	 */
	boolean advance(Iterator<Edge> edges) {
		if (owner.buffer.size() >= owner.queueLimit)
			throw new RetryException(label);
		Chunk chunk = owner.inbox.poll();
		if (chunk == null || chunk.data.capacity() < owner.chunkSize * RECORD_BYTES)
			chunk = new Chunk(label, ByteBuffer.allocate(owner.chunkSize * RECORD_BYTES), owner.chunkSize);
		chunk.label = label;
		ByteBuffer data = chunk.data;
		data.clear();
		int count = 0;
		while (count < owner.chunkSize && edges.hasNext()) {
			Edge edge = edges.next();
			read++;
			totalSize += RECORD_BYTES;
			if (!owner.filter.test(edge)) {
				skippedSize += RECORD_BYTES;
				continue;
			}
			Edge e = owner.transformer.apply(edge);
			data.putFloat((float) e.getX()).putFloat((float) e.getY()).putFloat((float) e.getZ())
					.putInt(e.getColor()).putInt(e.getDepth());
			count++;
		}
		if (count > 0) {
			data.flip();
			owner.enqueue(chunk);
		}
		return !edges.hasNext();
	}

	/** @return the part of the task's edges read so far, from 0 to 1 */
	float progress() {
		long size = task.size();
		return size <= 0 ? 0f : Math.min(1f, (float) read / size);
	}
}
