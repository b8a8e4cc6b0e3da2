package unnamed;

/**
 * What a click in the map does; the code is the 1-based position of the mode's choice in the settings dialog.
 */
public enum ClickBehaviorMode {
	DEFAULT(1),
	DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3),
	DISPLAY_NEAREST_SITE_LOCAL_AREAS(4);

	private final int code;

	ClickBehaviorMode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
