package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/** A report source that is exported under a numbered name. */
public class NumberedReportSource extends ReportSource {

	private final ItemTable2 table;
	private final boolean writeResolution;
	private int index;

	public NumberedReportSource(ItemTable2 table, File file, String source, String name, int index, boolean writeResolution) {
		super(file, FileType2.E57RGBBW, source, name);
		this.table = table;
		this.index = index;
		this.writeResolution = writeResolution;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** The numbered name the file gets in the output folder. */
	public String getNumber() {
		return getOutputName();
	}

	/**
	 * Builds the output name from the chosen parts, joined by '_': the file's base name (prefix),
	 * the number, the item name and the item name without digits (strip), then the suffix.
	 *
	 * @param direction -1 to number the table's items downwards, else upwards
	 */
	public String buildOutputName(int index, boolean prefix, boolean withIndex, boolean withName, boolean strip,
			int direction, String suffix) {
		StringBuilder name = new StringBuilder();
		if (prefix) {
			append(name, FilenameUtils.getBaseName(getFile().getName()));
		}
		if (withIndex) {
			int number = direction < 0 ? table.getItemCount() + 1 - index : index;
			append(name, String.format("%03d", number));
		}
		if (withName) {
			append(name, getName());
		}
		if (strip) {
			append(name, getName().replaceAll("[0-9]", ""));
		}
		return name.append(suffix).toString();
	}

	private static void append(StringBuilder name, String part) {
		if (name.length() > 0) {
			name.append('_');
		}
		name.append(part);
	}
}
