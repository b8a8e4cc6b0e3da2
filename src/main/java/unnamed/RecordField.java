package unnamed;

/** The fields of a usage record, and the text that the report tool keeps between runs. */
public enum RecordField {
    DATE_STARTED,
    LICENCE,
    DATE_ENDED,
    DURATION;

    private static String stored = "";

    /** The kept text; empty when nothing was written. */
    public static synchronized String read() {
        return stored;
    }

    /** Keeps the text. */
    public static synchronized void write(String text) {
        stored = text;
    }
}
