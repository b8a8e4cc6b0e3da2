package unnamed;

/** A unit of angle: its size in radians and its symbol. */
public enum AngleUnit {
    RADIAN(1.0, "rad"),
    DEGREE(Math.PI / 180, "\u00b0");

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

    /**
     * @param text a number as written in the format locale
     * @param withSymbol whether the number may be followed by the symbol of an angle unit (it is then given in
     *            that unit)
     * @return the angle in this unit; null when the text is no such angle
     */
    public Quantity<AngleUnit> parse(String text, boolean withSymbol) {
        LocaleApplier.Parsed parsed = LocaleApplier.parseNumber(text);
        if (parsed == null)
            return null;
        if (parsed.symbol.isEmpty())
            return new Quantity<AngleUnit>(this, parsed.value);
        if (withSymbol)
            for (AngleUnit unit : values())
                if (unit.symbol.equals(parsed.symbol))
                    return new Quantity<AngleUnit>(this, unit.convert(parsed.value, this));
        return null;
    }

    public String getSymbol() {
        return symbol;
    }
}
