package unnamed;

/** A colour channel of a packed RGB int. */
public enum Channel {
    RED(16),
    GREEN(8),
    BLUE(0);

    private final int shift;

    Channel(int shift) {
        this.shift = shift;
    }

    /** @return how far the channel's byte lies from the low end of the int, in bits */
    public int getShift() {
        return shift;
    }
}
