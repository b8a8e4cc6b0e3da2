package unnamed;

/** The kinds of info file that define an installation, with their file names. */
public enum InfoVariant {
    MYP("installation.myp"),
    SITE_MYP("site.myp"),
    /** the info file of a resource pack */
    PACK("resourcepack.myp");

    private final String fileName;

    InfoVariant(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
