package unnamed;

/** Where the pixels of a channel image come from. */
public enum PatchSource {
    /** the original image, not patched */
    ORIG
}
