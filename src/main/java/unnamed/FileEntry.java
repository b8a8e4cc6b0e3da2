package unnamed;

import java.io.File;
import java.util.function.Predicate;

/**
 * A kind of file: folders, or files with a given extension.
 */
public class FileEntry {

    public static final FileEntry DIRECTORY = new FileEntry("", File::isDirectory);

    private final String          suffix;
    private final Predicate<File> test;

    private FileEntry(String suffix, Predicate<File> test) {
        this.suffix = suffix;
        this.test = test;
    }

    /** The kind of plain file that ends with the given suffix (such as ".rec"). */
    public FileEntry(String suffix) {
        this(suffix, f -> f.isFile() && f.getName().toLowerCase().endsWith(suffix.toLowerCase()));
    }

    /** @return the kind of the given file: a folder, or a file with its own extension */
    public static FileEntry fromFile(File file) {
        if (file.isDirectory()) return DIRECTORY;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return new FileEntry(dot < 0 ? "" : name.substring(dot));
    }

    public boolean accepts(File file) {
        return file != null && test.test(file);
    }

    public boolean matches(File file) {
        return accepts(file);
    }

    /** @return the suffix the file names of this kind end with, with its dot ("" for folders) */
    public String getSuffix() {
        return suffix;
    }

    public String getExtension() {
        return getSuffix();
    }
}
