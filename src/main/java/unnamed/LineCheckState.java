package unnamed;

/** The category a check result ({@link Extension}) falls in. */
public enum LineCheckState {
	LINECHECK_STATE_DELETE_WITH_EQUIPMENT,
	LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT,
	LINECHECK_STATE_DONE_WITHOUT_EQUIPMENT,
	EQUIPMENTCHECK_DUPLICATED,
	/** A line item (a line, a state or an equipment) that the checked data lack. */
	LINECHECK_STATE_MISSING,
	/** The check of a file's header: its target names. */
	FILECHECK_HEADER,
	/** A locator (an item of the document) that has no file in the scanned folder. */
	LOCATORCHECK_NOT_FOUND,
	/** A station of a line that has a name. */
	LINECHECK_STATION_NAME;

	/** @return the name of the category */
	public String getName() {
		return name();
	}

	/** @return the marks posted so far (see {@link Markers}) */
	public static Marker[] markers() {
		return Markers.current();
	}

	private static ObservableHolder[] holders;

	public static ObservableHolder[] getHolders() {
		return holders;
	}

	public static void setHolders(ObservableHolder[] holders) {
		LineCheckState.holders = holders;
	}
}
