package unnamed;

import java.text.DecimalFormat;

/**
 * Formats amounts for display.
 */
public final class AmountFormat {

	private AmountFormat() {
	}

	public static String format(double value) {
		return new DecimalFormat("0.##").format(value);
	}

	/** The largest unit of which the amount (milliseconds) holds at least one; milliseconds for less than a second. */
	public static Unit chooseUnit(long millis) {
		Unit best = Unit.MILLISECONDS;
		for (Unit unit : Unit.values()) {
			if (Math.abs(millis) >= Unit.toBase(1, unit))
				best = unit;
		}
		return best;
	}

	/** The time span in its best unit, e.g. "1.5 minutes". */
	public static String millisToTimeString(long millis) {
		Unit unit = chooseUnit(millis);
		return format(millis / Unit.toBase(1, unit)) + " " + unit;
	}
}
