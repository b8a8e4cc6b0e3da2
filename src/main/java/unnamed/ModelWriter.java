package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Writes the shapes of a model to a binary stream. */
public class ModelWriter {

	private final DataOutputStream stream;

	public ModelWriter(OutputStream out) {
		this.stream = new DataOutputStream(out);
	}

	/** @return the stream the shapes write their data to */
	public DataOutputStream stream() {
		return stream;
	}
}
