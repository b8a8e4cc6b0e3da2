package unnamed;

/** Where a project stands in its publication: being designed, built, or published to a folder. */
public enum DialogState {
	DESIGN("Design"),
	COMPILED("Built"),
	PUBLISHED("Published");

	private final String displayName;

	DialogState(String displayName) {
		this.displayName = displayName;
	}

	/** @return the name of the state as the publish dialog shows it */
	public String getDisplayName() {
		return displayName;
	}
}
