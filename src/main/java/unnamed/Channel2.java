package unnamed;

/**
 * The files of a capture bundle. A bundle is a data file (its colour image) and companion files beside it
 * that share its base name: for {@code scan.jpg}, the depth image {@code scan_depth.png}, the header
 * {@code scan.hdr}, the index {@code scan.idx}, the labels {@code scan.lbl} and the meta data {@code scan.meta}.
 */
public enum Channel2 {
    COLOR(null),
    DEPTH("_depth.png"),
    headerPath(".hdr"),
    indexPath(".idx"),
    labelPath(".lbl"),
    metaPath(".meta"),
    /** the channel images that the image renamer files under their own names */
    GRAY("_gray.png"),
    BINARY("_binary.png"),
    THUMB("_thumb.jpg"),
    RGB("_rgb.jpg"),
    SOURCE("_source.jpg"),
    QUALITY("_quality.jpg"),
    /** the marks set on the capture, and the marks of another kind */
    MARK("_mark.png"),
    OTHER_MARK("_mark2.png"),
    /** the capture's size data */
    SIZE("_size.bin");

    /** The three image channels of a capture that a tile render loads: colour, depth and marks. */
    public static final Channel2 PRIMARY = COLOR;
    public static final Channel2 SECONDARY = DEPTH;
    public static final Channel2 TERTIARY = MARK;
    /** The channel of the full-size image: the data file. */
    public static final Channel2 FULL = COLOR;

    /** What follows the base name in the file name; null for the data file itself. */
    private final String suffix;

    Channel2(String suffix) {
        this.suffix = suffix;
    }

    /** The channel held by the data file itself. */
    public static Channel2 primary() {
        return COLOR;
    }

    /** The file name of this channel for a data file of the given name. */
    String fileName(String dataFileName) {
        if (suffix == null) {
            return dataFileName;
        }
        int dot = dataFileName.lastIndexOf('.');
        return (dot > 0 ? dataFileName.substring(0, dot) : dataFileName) + suffix;
    }
}
