package unnamed;

import java.util.Date;

/** Columns of the table of file entries ({@link ItemTableModel}), in model order. */
public enum ColumnId2 {
	idColumn("Id", String.class),
	selectionColumn("", Boolean.class),
	chargeColumn("Charge", String.class),
	stateColumn("State", Object.class),
	fileNameColumn("File name", String.class),
	nameColumn("Name", String.class),
	originColumn("Origin", Object.class),
	dateColumn("Date", Date.class),
	projectNameColumn("Project", String.class),
	projectIdColumn("Project id", String.class),
	initialStateColumn("Initial state", Object.class),
	originUserColumn("Origin user", String.class),
	originDateColumn("Origin date", Date.class),
	importedIdColumn("Imported id", String.class),
	filteredColumn("Filtered", Boolean.class),
	refreshColumn("Refresh", Boolean.class),
	ignoredColumn("Ignored", Boolean.class),
	subscriptionState("Subscription", String.class);

	private final String title;
	private final Class<?> valueClass;

	ColumnId2(String title, Class<?> valueClass) {
		this.title = title;
		this.valueClass = valueClass;
	}

	public int getIndex() {
		return ordinal();
	}

	public String title() {
		return title;
	}

	/** @return the class of the values of the column */
	public Class<?> valueClass() {
		return valueClass;
	}

	/** @return the column at the index */
	public static ColumnId2 fromIndex(int index) {
		return values()[index];
	}
}
