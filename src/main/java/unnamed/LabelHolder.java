package unnamed;

/** Holds a profile: the labelled values by their names, in their order. */
public class LabelHolder {

	/** the labels of the theme, in their order; null until a theme is loaded */
	public static String[] labels;
	/** the label taken when none is chosen */
	public static String defaultLabel;

	private static double horizontalValue = 1.0;
	private static double verticalValue = 1.0;

	public static double getHorizontalValue() {
		return horizontalValue;
	}

	public static void setHorizontalValue(double value) {
		horizontalValue = value;
	}

	public static double getVerticalValue() {
		return verticalValue;
	}

	public static void setVerticalValue(double value) {
		verticalValue = value;
	}

	private final PropertyMap profile = new PropertyMap();

	public PropertyMap getProfile() {
		return profile;
	}
}
