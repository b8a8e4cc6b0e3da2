package unnamed;

/** Reads numbers that the user typed. */
public final class NumberInput {

	private NumberInput() {
	}

	/**
	 * @param text a number, with a point or a comma before the decimals
	 * @return the number
	 * @throws NumberFormatException when the text is no number
	 * @throws IllegalArgumentException when the number lies outside min..max
	 */
	public static Double parseBounded(String text, double min, double max) {
		double value = Double.parseDouble(text.trim().replace(',', '.'));
		if (Double.isNaN(value) || value < min || value > max)
			throw new IllegalArgumentException(text + " is not between " + min + " and " + max);
		return value;
	}
}
