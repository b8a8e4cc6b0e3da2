package unnamed;

import java.io.DataOutputStream;

/** What a component writes itself into when a project is saved: the stream and the format of the file. */
public class SaveContext {

	private final String schema;
	private final DataOutputStream stream;
	private final int version;
	private final PropertyMap options;

	/**
	 * @param schema  the layout of the file ("major.minor")
	 * @param version the version of the program writing the file
	 * @param options how values are written
	 */
	public SaveContext(String schema, DataOutputStream stream, int version, PropertyMap options) {
		this.schema = schema;
		this.stream = stream;
		this.version = version;
		this.options = options;
	}

	public String getSchema() {
		return schema;
	}

	public DataOutputStream getStream() {
		return stream;
	}

	public int getVersion() {
		return version;
	}

	public PropertyMap getOptions() {
		return options;
	}
}
