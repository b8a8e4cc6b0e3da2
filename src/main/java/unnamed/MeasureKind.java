package unnamed;

/** What a quantity measures. */
public enum MeasureKind {
    LENGTH,
    SURFACE,
    VOLUME,
    ANGLE,
    TIME,
    /** anything else */
    OTHER
}
