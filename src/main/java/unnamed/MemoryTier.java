package unnamed;

/** Amounts of memory below which the render settings are capped. */
public enum MemoryTier {
    HIGH(4.0f), MEDIUM(2.0f), LOW(1.0f), VERYLOW(0.5f);

    private final float threshold;

    MemoryTier(float threshold) {
        this.threshold = threshold;
    }

    /** @return the least memory, in GB, that this tier needs */
    public float threshold() {
        return threshold;
    }
}
