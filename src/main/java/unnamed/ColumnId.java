package unnamed;

/** Columns of the report exporter's item table, in model order. */
public enum ColumnId {
	FILETYPE("Type"),
	FILENAME("Name"),
	OUTPUTNAME("Output name"),
	POSITION("Position"),
	STATUS("Status"),
	COMMENT("Comment"),
	FILEPATH("Path"),
	FILEEXT("Extension"),
	ID("Number"),
	STATE("State");

	private final String title;

	ColumnId(String title) {
		this.title = title;
	}

	public int getIndex() {
		return ordinal();
	}

	public String title() {
		return title;
	}
}
