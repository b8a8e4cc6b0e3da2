package app.fs;

/** The resolutions an imported image is stored at as a scan: the width of the stored image. */
public enum ScanFormat {
    _1K(1024),
    _2K(2048),
    _4K(4096),
    _8K(8192),
    _16K(16384);

    private final int width;

    ScanFormat(int width) {
        this.width = width;
    }

    /** @return the width of the stored image, in pixels */
    public int getWidth() {
        return width;
    }

    /** @return the name of the resolution as the dialogs show it, e.g. "2K" */
    public String getName() {
        return name().substring(1);
    }

    /** @return the names of all resolutions, in order */
    public static String[] labels() {
        ScanFormat[] formats = values();
        String[] labels = new String[formats.length];
        for (int i = 0; i < formats.length; i++) {
            labels[i] = formats[i].getName();
        }
        return labels;
    }
}
