package unnamed;

/** What a quantity measures. */
public enum MeasureKind {
    LENGTH,
    SURFACE,
    VOLUME,
    ANGLE,
    TIME,
    /** anything else */
    OTHER;

    private final Changes changes = new Changes();

    /** @return what tells its observers when the units or formats of the kind change */
    public java.util.Observable getObservable() {
        return changes;
    }

    /** Tells the observers of the kind that its units or formats changed. */
    void fireChanged() {
        changes.changed();
    }

    private static final class Changes extends java.util.Observable {
        void changed() {
            setChanged();
            notifyObservers();
        }
    }
}
