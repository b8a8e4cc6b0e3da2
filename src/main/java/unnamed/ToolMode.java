package unnamed;

/** The kinds of marks the image annotation window draws, with the settings each kind uses. */
public enum ToolMode {
	/** no tool chosen */
	NOTHING(false, false, false, false, false),
	ARROWS(true, false, true, false, false),
	RECTANGLES(true, false, true, true, false),
	CIRCLES(true, false, true, true, false),
	/** text in a box: the text colour is the stroke colour, the box's the fill colour */
	TEXTS(false, true, true, true, true);

	private final boolean lineWidth;
	private final boolean fontSize;
	private final boolean strokeColor;
	private final boolean fillColor;
	private final boolean menu;

	ToolMode(boolean lineWidth, boolean fontSize, boolean strokeColor, boolean fillColor, boolean menu) {
		this.lineWidth = lineWidth;
		this.fontSize = fontSize;
		this.strokeColor = strokeColor;
		this.fillColor = fillColor;
		this.menu = menu;
	}

	public boolean usesLineWidth() {
		return lineWidth;
	}

	public boolean usesFontSize() {
		return fontSize;
	}

	public boolean usesStrokeColor() {
		return strokeColor;
	}

	public boolean usesFillColor() {
		return fillColor;
	}

	/** @return whether the tool offers a menu of its own */
	public boolean usesMenu() {
		return menu;
	}
}
