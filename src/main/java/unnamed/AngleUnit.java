package unnamed;

/** A unit of angle: its size in radians and its symbol. */
public enum AngleUnit {
    RADIAN(1.0, "rad");

    private final double radians;
    private final String symbol;

    AngleUnit(double radians, String symbol) {
        this.radians = radians;
        this.symbol = symbol;
    }

    /** @return the value, given in this unit, in the target unit */
    public double convert(double value, AngleUnit target) {
        return value * radians / target.radians;
    }

    public String getSymbol() {
        return symbol;
    }
}
