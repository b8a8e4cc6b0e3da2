package unnamed;

/**
 * How the guides of a map are drawn: which of the three guide modes is on, their display mode, sizes
 * (in metres), line thickness and label font. {@link #getDefaults()} holds the values a new map starts with.
 */
public class GuideSettings {

	private static final GuideSettings DEFAULTS = new GuideSettings();

	private boolean firstModeEnabled = true;
	private boolean secondModeEnabled;
	private boolean thirdModeEnabled;
	private int displayMode;
	private float width = 0.5F;
	private float heightRatio = 0.1F;
	private float length = 5.0F;
	private float radius = 10.0F;
	private float spacing = 1.0F;
	private float thickness = 2.0F;
	private float factor = 1.0F;
	private float depth = 1.0F;
	private float scale = 0.05F;
	private float offset = 4.0F;
	private String fontName = "Dialog";
	private int fontStyle;

	public static GuideSettings getDefaults() {
		return DEFAULTS;
	}

	public boolean isFirstModeEnabled() {
		return firstModeEnabled;
	}

	public void setFirstModeEnabled(boolean enabled) {
		this.firstModeEnabled = enabled;
	}

	public boolean isSecondModeEnabled() {
		return secondModeEnabled;
	}

	public void setSecondModeEnabled(boolean enabled) {
		this.secondModeEnabled = enabled;
	}

	public boolean isThirdModeEnabled() {
		return thirdModeEnabled;
	}

	public void setThirdModeEnabled(boolean enabled) {
		this.thirdModeEnabled = enabled;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeightRatio() {
		return heightRatio;
	}

	public void setHeightRatio(float heightRatio) {
		this.heightRatio = heightRatio;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getSpacing() {
		return spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public float getDepth() {
		return depth;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}
}
