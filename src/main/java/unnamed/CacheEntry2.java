package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The points of an octree node held in memory until they are written: their bytes. */
public class CacheEntry2 implements Comparable<CacheEntry2> {

	private final Source source;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public CacheEntry2(Source source) {
		this.source = source;
	}

	/** @return the node the points belong to */
	public Source getSource() {
		return source;
	}

	/** @return the number of bytes held */
	public synchronized int getBytes() {
		return bytes.size();
	}

	public synchronized void append(byte[] data, int offset, int length) {
		bytes.write(data, offset, length);
	}

	/** Writes the bytes held to the stream. */
	public synchronized void writeTo(OutputStream out) throws IOException {
		bytes.writeTo(out);
	}

	/** Drops the bytes held. */
	public synchronized void clear() {
		bytes.reset();
	}

	/** Orders the entries by the bytes they hold, the smallest first. */
	@Override
	public int compareTo(CacheEntry2 other) {
		return Integer.compare(getBytes(), other.getBytes());
	}
}
