package unnamed;

/** The platform a project is published for; NONE while none is chosen. */
public enum Platform2 {
	NONE(""),
	WINDOWS("Windows"),
	MAC_OS("macOS"),
	LINUX("Linux");

	private final String displayName;

	Platform2(String displayName) {
		this.displayName = displayName;
	}

	/** @return the name of the platform as the publish dialog lists it */
	public String getDisplayName() {
		return displayName;
	}
}
