package unnamed;

/** A unit of length: its size in metres and its symbol. */
public enum LengthUnit {
	MILLIMETER(0.001, "mm"),
	CENTIMETER(0.01, "cm"),
	DECIMETER(0.1, "dm"),
	METRE(1.0, "m"),
	INCH(0.0254, "in");

	private final double metres;
	private final String symbol;

	LengthUnit(double metres, String symbol) {
		this.metres = metres;
		this.symbol = symbol;
	}

	/** @return the value, given in this unit, in the target unit */
	public double convert(double value, LengthUnit target) {
		return value * metres / target.metres;
	}

	/** @return the size of the unit in metres */
	public double getFactor() {
		return metres;
	}

	public String getSymbol() {
		return symbol;
	}
}
