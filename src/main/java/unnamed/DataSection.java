package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;

/**
 * A section of a project's data file: the named values of a page. Written as the number of values, then each
 * name and value as text.
 */
public class DataSection {

	private final PropertyMap values;

	public DataSection(PropertyMap values) {
		this.values = values;
	}

	/** @return the named values of the section */
	public PropertyMap getValues() {
		return values;
	}

	/** Writes the section to the data file. */
	public void writeTo(DataOutput out) throws IOException {
		out.writeInt(values.size());
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			out.writeUTF(entry.getKey());
			out.writeUTF(String.valueOf(entry.getValue()));
		}
	}

	/** @return the section read from the data file (as {@link #writeTo} wrote it) */
	public static DataSection readFrom(DataInput in) throws IOException {
		PropertyMap values = new PropertyMap();
		int count = in.readInt();
		for (int i = 0; i < count; i++)
			values.put(in.readUTF(), in.readUTF());
		return new DataSection(values);
	}
}
