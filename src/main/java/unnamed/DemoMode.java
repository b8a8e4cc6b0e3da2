package unnamed;

/** How a scene is published: as it is, as a demo of one kind, or not at all. */
public enum DemoMode {
	VIRTUAL("Virtual wind tunnel"),
	DEMO_HQ_FLATTEN("HQ flatten demo"),
	DEMO_PATCH("Patch demo"),
	DISABLED("Disabled"),
	AUGMENT("Augmented reality");

	private final String title;

	DemoMode(String title) {
		this.title = title;
	}

	/** @return the name of the mode as the dialogs show it */
	public String getTitle() {
		return title;
	}
}
