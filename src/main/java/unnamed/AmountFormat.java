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
}
