package app.fs;

/** The colour mode of an image as a capture's header names it. */
public enum ColorMode {
    /** no mode given */
    UNDEFINED
}
