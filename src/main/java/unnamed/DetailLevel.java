package unnamed;

/** How much detail the views show, from very low to medium; the order is the order of the detail choices. */
public enum DetailLevel {
    VERY_LOW, LOW, MEDIUM;

    /** @return the level at the position in the order; the nearest end for a position outside */
    public static DetailLevel fromIndex(int index) {
        DetailLevel[] levels = values();
        return levels[Math.max(0, Math.min(levels.length - 1, index))];
    }

    /** @return true when the other level is this one */
    public boolean matches(DetailLevel other) {
        return this == other;
    }

    /** @return true when this level is higher than the other */
    public boolean isAbove(DetailLevel other) {
        return compareTo(other) > 0;
    }

    /** @return true when this level is the other or higher */
    public boolean isAtLeast(DetailLevel other) {
        return compareTo(other) >= 0;
    }
}
