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
