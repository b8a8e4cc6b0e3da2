package unnamed;

/** A unit of volume: its size in cubic metres and its symbol. */
public enum VolumeUnit {
    METRE3(1.0, "m³");

    /** the unit that volumes are computed in */
    public static final VolumeUnit PIVOT = METRE3;

    private final double cubicMetres;
    private final String symbol;

    VolumeUnit(double cubicMetres, String symbol) {
        this.cubicMetres = cubicMetres;
        this.symbol = symbol;
    }

    /** @return the value, given in this unit, in the target unit */
    public double convert(double value, VolumeUnit target) {
        return value * cubicMetres / target.cubicMetres;
    }

    public String getSymbol() {
        return symbol;
    }
}
