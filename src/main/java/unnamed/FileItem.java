package unnamed;

import java.io.File;

/**
 * A file that belongs to a project.
 */
public class FileItem {

    private final String  name;
    private File          file;
    private final boolean excluded;

    public FileItem(String name, File file, boolean excluded) {
        this.name = name;
        this.file = file;
        this.excluded = excluded;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** @return true when the project keeps the item but leaves it out of its work */
    public boolean isExcluded() {
        return excluded;
    }

    /** @return the kind of the item's file */
    public FileEntry getFormat() {
        return FileEntry.fromFile(file);
    }

    @Override
    public String toString() {
        return name + (excluded ? " (excluded)" : "") + " = " + file;
    }
}
