package unnamed;

/** States of an item in the report exporter's table, with the codes kept by the item. */
public enum ItemStatus {
	DUPLICATEPOSITION(-2, "Duplicate position"),
	DUPLICATENAME(-1, "Duplicate name"),
	READY(0, "Ready"),
	EXPORTING(1, "Exporting"),
	DONE(100, "Done");

	private final int code;
	private final String title;

	ItemStatus(int code, String title) {
		this.code = code;
		this.title = title;
	}

	public int getCode() {
		return code;
	}

	/** The status of the code; null for an unknown code. */
	public static ItemStatus fromCode(int code) {
		for (ItemStatus status : values()) {
			if (status.code == code) {
				return status;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return title;
	}
}
