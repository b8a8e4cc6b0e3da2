package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/** A text writer over a stream (UTF-8), which documents are exported with. */
public class OutputWriter extends PrintWriter {

	public OutputWriter(OutputStream out) {
		super(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}
}
