package unnamed;

/** The range that a fitted radius must lie in; while not restricted every radius is accepted. */
public class ConstraintSet {

    private boolean restricted;
    private double min;
    private double max;

    public ConstraintSet(boolean restricted, double min, double max) {
        set(restricted, min, max);
    }

    /** Sets the range; {@code restricted} false accepts every value. */
    public void set(boolean restricted, double min, double max) {
        this.restricted = restricted;
        this.min = restricted ? min : 0.0;
        this.max = restricted ? max : Double.POSITIVE_INFINITY;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /** @return whether the value lies in the range */
    public boolean contains(double value) {
        return !restricted || (value >= min && value <= max);
    }
}
