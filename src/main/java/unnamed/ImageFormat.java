package unnamed;

/**
 * Image file formats that the application writes: the ImageIO format name and the file extension.
 */
public enum ImageFormat {
    PNG("png", ".png"),
    JPG("jpg", ".jpg");

    private final String formatName;
    private final String extension;

    ImageFormat(String formatName, String extension) {
        this.formatName = formatName;
        this.extension = extension;
    }

    /** The format whose extension the file name has (case ignored); null if none has. */
    public static ImageFormat formatOf(java.io.File file) {
        String name = file.getName().toLowerCase();
        for (ImageFormat format : values()) {
            if (name.endsWith(format.extension)) {
                return format;
            }
        }
        return null;
    }

    /** The format whose name ({@link #toString()}) is the action command; null if none is. */
    public static ImageFormat fromActionCommand(String command) {
        for (ImageFormat format : values()) {
            if (format.toString().equals(command)) {
                return format;
            }
        }
        return null;
    }

    /** The format to write the file in: the one its extension names (".jpeg" too for JPG); PNG when none does. */
    public static ImageFormat forFile(java.io.File file) {
        ImageFormat format = formatOf(file);
        if (format != null)
            return format;
        return file.getName().toLowerCase().endsWith(".jpeg") ? JPG : PNG;
    }

    /** The name under which ImageIO knows this format. */
    public String formatName() {
        return formatName;
    }

    /** The file extension, with its leading dot. */
    public String extension() {
        return extension;
    }

    /** Same as {@link #extension()}. */
    public String suffix() {
        return extension;
    }

    /** @return a file chooser filter that shows the files of this format */
    public MultiTypeFileFilter getFileFilter() {
        return new MultiTypeFileFilter(formatName.toUpperCase() + " (*" + extension + ")", new FileEntry(extension));
    }

    /**
     * The file name of an image in this format: the base name with this format's extension.
     *
     * @param sanitize replace characters that file names can't hold with '_'
     */
    public String toFileName(String baseName, boolean sanitize) {
        String name = sanitize ? baseName.replaceAll("[\\\\/:*?\"<>|]", "_") : baseName;
        return name + extension;
    }
}
