package unnamed;

import java.io.File;

/** The formats of the points stored in a point cache. */
public enum Element2 {
	/** x, y and z as floats, then the colour as an RGB int: 16 bytes */
	POINT(16, "points.bin");

	private final int byteSize;
	private final String fileName;

	Element2(int byteSize, String fileName) {
		this.byteSize = byteSize;
		this.fileName = fileName;
	}

	/** @return the bytes a point takes */
	public int getByteSize() {
		return byteSize;
	}

	/** @return the data file of the points of a cache (its name; the cache's folder holds it) */
	public File getHeader() {
		return new File(fileName);
	}
}
