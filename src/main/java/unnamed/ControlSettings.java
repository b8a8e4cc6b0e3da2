package unnamed;

import java.util.ArrayList;
import java.util.List;

import option.OptionGroup;

/** The settings of the view's control: its mode, the smoothing level (negative: reversed) and the sweep size. */
public final class ControlSettings {

	private static ControlMode mode = ControlMode.MANUAL;
	private static int level;
	private static double sweepSize;

	private ControlSettings() {
	}

	/** @return the options of the section: the control mode */
	public static List<OptionGroup> getGroups() {
		List<String> names = new ArrayList<>();
		for (ControlMode m : ControlMode.values())
			names.add(m.name());
		return List.of(new OptionGroup("Mode", names, () -> mode.ordinal(), i -> mode = ControlMode.values()[i]));
	}

	public static String getTitle() {
		return "Control";
	}

	public static ControlMode getMode() {
		return mode;
	}

	public static void setMode(ControlMode value) {
		mode = value;
	}

	/** @return the smoothing level; 0 while none is set, negative for reversed */
	public static int getLevel() {
		return level;
	}

	public static void setLevel(int value) {
		level = value;
	}

	public static double getSweepSize() {
		return sweepSize;
	}

	public static void setSweepSize(double value) {
		sweepSize = value;
	}
}
