package unnamed;

/** Render quality, from none to high; the order is the order of the quality choices. */
public enum QualityLevel {
    NONE, MEDIUM, HIGH;

    /** @return true when this level is higher than the other */
    public boolean isAbove(QualityLevel other) {
        return compareTo(other) > 0;
    }
}
