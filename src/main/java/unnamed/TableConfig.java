package unnamed;

import java.util.List;

/** Settings of a tree table: its name, options per column, preferred columns, and a width limit. */
public class TableConfig {
	private final String name;
	private final PropertyMap options;
	private final List<String> preferredColumns;
	private final String sortColumn;
	private final int maxColumnWidth;

	public TableConfig(String name, PropertyMap options, List<String> preferredColumns, String sortColumn, int maxColumnWidth) {
		this.name = name;
		this.options = options;
		this.preferredColumns = preferredColumns;
		this.sortColumn = sortColumn;
		this.maxColumnWidth = maxColumnWidth;
	}

	public String getName() {
		return name;
	}

	public PropertyMap getOptions() {
		return options;
	}

	public List<String> getPreferredColumns() {
		return preferredColumns;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public int getMaxColumnWidth() {
		return maxColumnWidth;
	}
}
