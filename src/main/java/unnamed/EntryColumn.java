package unnamed;

/** The columns of the entry table, in model order. */
public enum EntryColumn {
	activeColumn("", Boolean.class),
	idColumn("ID", Integer.class),
	nameColumn("Name", String.class),
	XColumn("X", Double.class),
	YColumn("Y", Double.class),
	ZColumn("Z", Double.class),
	commentColumn("Comment", String.class),
	editModeColumn("Edit", Boolean.class);

	private static ObservableHolder[] observableHolders;

	private final String title;
	private final Class<?> type;

	EntryColumn(String title, Class<?> type) {
		this.title = title;
		this.type = type;
	}

	public int getIndex() {
		return ordinal();
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getType() {
		return type;
	}

	public static ObservableHolder[] getObservableHolders() {
		return observableHolders;
	}
}
