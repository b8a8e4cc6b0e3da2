package app.bench;

/**
 * OpenCL element types, with their size in bytes.
 */
public enum ClConstants {
    CL_UCHAR(1),
    CL_INT(4),
    CL_FLOAT(4),
    CL_VOID(0);

    private final int size;

    ClConstants(int size) {
        this.size = size;
    }

    /** The OpenCL name of the type, e.g. "float". */
    public String getTypeName() {
        return name().substring(3).toLowerCase(java.util.Locale.ROOT);
    }

    /** The size of one element, in bytes. */
    public int getSize() {
        return size;
    }
}
