package unnamed;

import java.io.DataInputStream;
import java.util.List;

/**
 * The block of a scene item: a shape of its own that the item reads from the lines of a block of its text, or
 * from its project data, and that takes part in the work on the scene in the item's mode.
 */
public class RecordParser extends ItemBase {

	/** The layout of the project data from which shapes are stored in binary (transform and lengths). */
	public static final DbRef BINARY = new DbRef(1, 0);

	public RecordParser(Settings2 settings) {
		super(settings, null);
	}

	/** @return the block read from the lines of a block (its transform); null when there are none */
	public static RecordParser a(List<String> lines, Settings2 settings) {
		if (lines == null || lines.isEmpty())
			return null;
		RecordParser block = new RecordParser(settings);
		block.a(lines, (LocatorTable) null);
		return block;
	}

	/**
	 * @param optional whether a block that can't be read is no error (it is left out without a log line)
	 * @return the block read from the project data; null when it can't be read
	 */
	public static RecordParser a(DataInputStream in, Settings2 settings, String schema, String relationshipName,
			boolean optional) {
		RecordParser block = new RecordParser(settings);
		if (block.a(in, schema, relationshipName))
			return block;
		if (!optional)
			Log.logger.error("block of an item not read");
		return null;
	}
}
