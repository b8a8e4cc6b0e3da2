package unnamed;

/** A unit of area: its size in square metres and its symbol. */
public enum AreaUnit {
    METRE2(1.0, "m²");

    /** the unit that areas are computed in */
    public static final AreaUnit PIVOT = METRE2;

    private final double squareMetres;
    private final String symbol;

    AreaUnit(double squareMetres, String symbol) {
        this.squareMetres = squareMetres;
        this.symbol = symbol;
    }

    /** @return the value, given in this unit, in the target unit */
    public double convert(double value, AreaUnit target) {
        return value * squareMetres / target.squareMetres;
    }

    public String getSymbol() {
        return symbol;
    }
}
