package unnamed;

/** The step of the shape fitting a probe reports on. */
public enum Phase {
    DETECT,
    PROPAG,
    TEXTURING
}
