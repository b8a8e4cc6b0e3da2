package unnamed;

/** The import categories of the program's own survey files. */
public final class ExportType {

    /** survey model files */
    public static final ImportState MSZ = new ImportState("MSZ", new FileEntry(".msz"));

    /** survey view files */
    public static final ImportState VSZ = new ImportState("VSZ", new FileEntry(".vsz"));

    private ExportType() {
    }
}
