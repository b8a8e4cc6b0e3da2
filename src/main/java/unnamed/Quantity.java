package unnamed;

/** A number given in a unit. */
public class Quantity<U> {

    private final U unit;
    private final double value;

    public Quantity(U unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    /**
     * @return this quantity in the target unit; a length converts into any other length unit
     * @throws IllegalArgumentException when the units cannot be converted into each other
     */
    public Quantity<U> convertTo(U target) {
        if (unit == target) {
            return this;
        }
        if (unit instanceof LengthUnit && target instanceof LengthUnit) {
            return new Quantity<>(target, ((LengthUnit) unit).convert(value, (LengthUnit) target));
        }
        throw new IllegalArgumentException(unit + " -> " + target);
    }

    public float floatValue() {
        return (float) value;
    }

    /** @return the value with the given number of decimals, followed by the unit's symbol */
    public String format(int decimals) {
        String number = String.format("%." + decimals + "f", value);
        return unit instanceof LengthUnit ? number + " " + ((LengthUnit) unit).getSymbol() : number + " " + unit;
    }

    /**
     * @return the number that a value stands for: a quantity's number, a number, or a text
     *         read as a number; null for anything else
     */
    public static Number toNumber(Object value, ValueType unit) {
        if (value instanceof Quantity) {
            return ((Quantity<?>) value).value;
        }
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
