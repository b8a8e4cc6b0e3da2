package unnamed;

/** Render quality, from none to high; the order is the order of the quality choices. */
public enum QualityLevel {
    NONE, MEDIUM, HIGH;

    /** @return the level at the position in the order; the nearest end for a position outside */
    public static QualityLevel fromIndex(int index) {
        QualityLevel[] levels = values();
        return levels[Math.max(0, Math.min(levels.length - 1, index))];
    }

    /** @return the name of the level as the settings show it, e.g. "Medium" */
    public String label() {
        return name().charAt(0) + name().substring(1).toLowerCase(java.util.Locale.ROOT);
    }

    /** @return true when this level is higher than the other */
    public boolean isAbove(QualityLevel other) {
        return compareTo(other) > 0;
    }
}
