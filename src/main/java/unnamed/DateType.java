package unnamed;

/** The dates that a source records about itself (see {@link DataSource#getDate(DateType)}). */
public enum DateType {
	/** when the survey was made */
	DATE_SURVEY("surveyDate");

	private final String key;

	DateType(String key) {
		this.key = key;
	}

	/** @return the attribute of the source that holds the date */
	public String getKey() {
		return key;
	}
}
