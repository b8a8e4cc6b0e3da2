package unnamed;

import java.io.IOException;

/**
 * Reads the component records of a model stream: a record of named values (see {@link Item#readRecord}) giving
 * the component's "type", "layer", "color" and "name", then its transform.
 */
public final class RecordReader {

	private RecordReader() {
	}

	/**
	 * @param strict fail on a component whose transform cannot be read; else such a component is taken untransformed
	 * @return the component read, in the document
	 */
	public static ActiveComponent read(InputReader2 in, DataSource document, String kind, String version, boolean strict)
			throws IOException {
		PropertyMap values = Item.readRecord(in, kind, version);
		ActiveComponent component = new ActiveComponent();
		component.setDocument(document);
		component.setType(values.getInt("type", -1));
		component.setLayerId(values.getInt("layer", 0));
		component.setColorValue(values.getInt("color", 0));
		component.setName(values.getString("name", ""), false);
		if (!component.readFromStream(in, kind, null) && strict)
			throw new IOException("cannot read the transform of " + component.getName());
		return component;
	}
}
