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
    @SuppressWarnings("unchecked")
    public <V> Quantity<V> convertTo(V target) {
        if (unit == target) {
            return (Quantity<V>) this;
        }
        if (unit instanceof LengthUnit && target instanceof LengthUnit) {
            return new Quantity<>(target, ((LengthUnit) unit).convert(value, (LengthUnit) target));
        }
        if (unit instanceof AreaUnit && target instanceof AreaUnit) {
            return new Quantity<>(target, ((AreaUnit) unit).convert(value, (AreaUnit) target));
        }
        if (unit instanceof VolumeUnit && target instanceof VolumeUnit) {
            return new Quantity<>(target, ((VolumeUnit) unit).convert(value, (VolumeUnit) target));
        }
        if (unit instanceof AngleUnit && target instanceof AngleUnit) {
            return new Quantity<>(target, ((AngleUnit) unit).convert(value, (AngleUnit) target));
        }
        if (unit instanceof Unit && target instanceof Unit) {
            return new Quantity<>(target, Unit.toMillis(value, (Unit) unit) / Unit.toMillis(1, (Unit) target));
        }
        throw new IllegalArgumentException(unit + " -> " + target);
    }

    /** @return what the quantity measures, from its unit */
    public MeasureKind getKind() {
        if (unit instanceof LengthUnit) {
            return MeasureKind.LENGTH;
        }
        if (unit instanceof AreaUnit) {
            return MeasureKind.SURFACE;
        }
        if (unit instanceof VolumeUnit) {
            return MeasureKind.VOLUME;
        }
        if (unit instanceof AngleUnit) {
            return MeasureKind.ANGLE;
        }
        if (unit instanceof Unit) {
            return MeasureKind.TIME;
        }
        return MeasureKind.OTHER;
    }

    /** @return whether the quantity measures the kind */
    public boolean isOfKind(MeasureKind kind) {
        return getKind() == kind;
    }

    /** @return the number of the quantity in the unit, see {@link #convertTo} */
    public <V> Number valueIn(V target) {
        return convertTo(target).value;
    }

    public double doubleValue() {
        return value;
    }

    public float floatValue() {
        return (float) value;
    }

    /** @return the value with the given number of decimals, followed by the unit's symbol */
    public String format(int decimals) {
        return format(decimals, java.util.Locale.getDefault(java.util.Locale.Category.FORMAT));
    }

    /** @return the value with the given number of decimals as written in the locale, followed by the unit's symbol */
    public String format(int decimals, java.util.Locale locale) {
        String number = String.format(locale, "%." + decimals + "f", value);
        return number + " " + symbol();
    }

    private String symbol() {
        if (unit instanceof LengthUnit) {
            return ((LengthUnit) unit).getSymbol();
        }
        if (unit instanceof AreaUnit) {
            return ((AreaUnit) unit).getSymbol();
        }
        if (unit instanceof VolumeUnit) {
            return ((VolumeUnit) unit).getSymbol();
        }
        if (unit instanceof AngleUnit) {
            return ((AngleUnit) unit).getSymbol();
        }
        return String.valueOf(unit);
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
