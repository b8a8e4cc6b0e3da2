package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/** Reads the binary data of a project's data file (numbers and texts as a {@link DataInputStream} does). */
public class InputReader2 extends DataInputStream {

	public InputReader2(InputStream in) {
		super(in);
	}
}
