package unnamed;

/** Display options that can be switched on and off. */
public enum DisplaySettings {
	/** draw icons from SVG files where there are some */
	SVGIconDisplay(true);

	private volatile boolean enabled;

	DisplaySettings(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
