package unnamed;

/**
 * An inclusive range of int values; the empty constructor gives the range that holds every value from 0 up.
 */
public class Range {

    private final int min;
    private final int max;

    public Range() {
        this(0, Integer.MAX_VALUE);
    }

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean contains(int value) {
        return value >= min && value <= max;
    }
}
