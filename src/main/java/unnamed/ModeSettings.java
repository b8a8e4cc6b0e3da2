package unnamed;

import java.util.List;

import option.OptionGroup;

/** The settings of the view's modes: the range the view reaches (negative while the range limit is off). */
public final class ModeSettings {

	private static int range;

	private ModeSettings() {
	}

	/** @return the options of the section; the range has its own field */
	public static List<OptionGroup> getGroups() {
		return List.of();
	}

	public static String getTitle() {
		return "Modes";
	}

	/** @return the range; 0 while none is set, negative while the limit is off */
	public static int getRange() {
		return range;
	}

	public static void setRange(int value) {
		range = value;
	}
}
