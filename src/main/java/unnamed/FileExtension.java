package unnamed;

/** The kind of plain file that ends with a given extension, as the report files are named. */
public class FileExtension extends FileEntry {

    /** @param suffix the extension with its dot, such as ".csv" */
    public FileExtension(String suffix) {
        super(suffix);
        this.suffix = suffix;
    }

    private final String suffix;

    /** @return the extension with its dot, such as ".csv" */
    public String getName() {
        return suffix;
    }

    /** Makes the kind ready for an export that writes it: a plain file kind needs nothing. */
    public void prepare() {
    }
}
