package unnamed;

/** How the licence key prompt gets the key: typed in by the user, or asked of a licence server. */
public enum ConnectMode {
	ENTER_KEY("Enter a licence key"),
	QUERY_SERVER("Query a licence server");

	private final String label;

	ConnectMode(String label) {
		this.label = label;
	}

	/** @return the text the mode is listed under */
	@Override
	public String toString() {
		return label;
	}
}
