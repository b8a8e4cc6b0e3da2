package unnamed;

/** What a parameter's value measures, and so its unit. */
public enum PipeDimension {
    /** a plain number: no unit */
    SCALAR_GENERIC(null);

    private final ValueType valueType;

    PipeDimension(ValueType valueType) {
        this.valueType = valueType;
    }

    /** @return the unit, or null for none */
    public ValueType getValueType() {
        return valueType;
    }
}
