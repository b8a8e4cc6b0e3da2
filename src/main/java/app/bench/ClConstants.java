package app.bench;

/**
 * OpenCL element types, with their size in bytes.
 */
public enum ClConstants {
    CL_UCHAR(1),
    CL_INT(4),
    CL_FLOAT(4);

    private final int size;

    ClConstants(int size) {
        this.size = size;
    }

    /** The size of one element, in bytes. */
    public int getSize() {
        return size;
    }
}
