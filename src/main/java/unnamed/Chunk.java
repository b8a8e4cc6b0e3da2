package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A buffer of points on their way into the cache: the points of one octree node, in the cache's point format
 * (x, y, z as floats and the colour as an int), filled by the pipeline and emptied into the node's cache entry.
 */
public class Chunk {

	/** what the chunk holds, for the log */
	public String label;
	/** the buffer of the points */
	public ByteBuffer data;
	/** whether the chunk ends the points of a source (its label is logged) */
	public boolean logged;
	/** whether the chunk is traced in the log */
	public boolean traced;
	/** the node the points belong to */
	public Source target;
	private final int capacity;

	/** @param capacity the number of points the buffer takes */
	public Chunk(String label, ByteBuffer data, int capacity) {
		this.label = label;
		this.data = data;
		this.capacity = capacity;
	}

	/** @return the number of points the chunk takes */
	public int getCapacity() {
		return capacity;
	}

	/** @return the bytes of the points the chunk holds */
	public int getUsedBytes() {
		return data.position();
	}

	/** @return whether the chunk takes no more points of the format's size */
	public boolean isFull(int byteSize) {
		return data.remaining() < byteSize;
	}

	/** Adds the point. */
	public void add(Edge point) {
		data.putFloat((float) point.getX());
		data.putFloat((float) point.getY());
		data.putFloat((float) point.getZ());
		data.putInt(point.getColor());
	}

	/**
	 * Copies the points into the cache entry of the chunk's node (made when missing), through the buffer.
	 *
	 * @return the number of bytes copied
	 */
	public int encode(Map<Source, CacheEntry2> bucket, byte[] buffer) {
		ByteBuffer points = data.duplicate();
		points.flip();
		int copied = 0;
		CacheEntry2 entry = bucket.computeIfAbsent(target, CacheEntry2::new);
		while (points.hasRemaining()) {
			int n = Math.min(buffer.length, points.remaining());
			points.get(buffer, 0, n);
			entry.append(buffer, 0, n);
			copied += n;
		}
		return copied;
	}

	/** Empties the chunk for another use. */
	public void reset() {
		data.clear();
		label = "";
		logged = false;
		traced = false;
		target = null;
	}

	/**
	 * Writes the points of the cache entry to the end of its node's own file and drops them from the entry.
	 *
	 * @param unused not used
	 */
	public static void loadEntry(Source source, ByteBuffer unused, CacheEntry2 entry) throws IOException {
		try (OutputStream out = new FileOutputStream(source.getFile(), true)) {
			entry.writeTo(out);
		}
		entry.clear();
	}
}
