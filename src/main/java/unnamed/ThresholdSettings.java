package unnamed;

import java.util.List;

import option.OptionGroup;

/** The section of threshold settings; its values have fields of their own. */
public final class ThresholdSettings {

	private ThresholdSettings() {
	}

	public static List<OptionGroup> getGroups() {
		return List.of();
	}

	public static String getTitle() {
		return "Thresholds";
	}
}
