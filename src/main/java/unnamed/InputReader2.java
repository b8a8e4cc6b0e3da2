package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/** Reads the binary data of a project's data file (numbers and texts as a {@link DataInputStream} does). */
public class InputReader2 extends DataInputStream {

	public InputReader2(InputStream in) {
		super(new org.apache.commons.io.input.CountingInputStream(in));
	}

	/** @return the number of bytes read so far */
	public long getPosition() {
		return ((org.apache.commons.io.input.CountingInputStream) in).getByteCount();
	}
}
