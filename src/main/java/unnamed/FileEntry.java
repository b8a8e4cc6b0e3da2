package unnamed;

import java.io.File;
import java.util.function.Predicate;

/**
 * A kind of file: folders, or files with a given extension.
 */
public class FileEntry {

    public static final FileEntry DIRECTORY = new FileEntry("", File::isDirectory);

    /** the kinds offered when no other kind was chosen: any file */
    public static final FileEntry[] defaultExtensions = { new FileEntry("") };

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

    /** @return the kind of plain file with the given name's extension ("" when it has none) */
    public static FileEntry fromName(String name) {
        int dot = name.lastIndexOf('.');
        return new FileEntry(dot < 0 ? "" : name.substring(dot));
    }

    /**
     * @param appendExt give the file this kind's extension when its name lacks it
     * @return the file, or null for none
     */
    public File resolveFile(File file, boolean appendExt) {
        if (file == null || !appendExt || file.getName().toLowerCase().endsWith(suffix.toLowerCase())) return file;
        return new File(file.getPath() + suffix);
    }

    /**
     * @param appendExt give the path this kind's extension when its name lacks it
     * @return the path, or null for none
     */
    public java.nio.file.Path withExtension(java.nio.file.Path path, boolean appendExt) {
        return path == null ? null : resolveFile(path.toFile(), appendExt).toPath();
    }

    /**
     * @param appendExt give the name this kind's extension when it lacks it
     * @return the file name
     */
    public String fileName(String name, boolean appendExt) {
        return resolveFile(new File(name), appendExt).getPath();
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

    /** @return the extensions of the kinds, without their dots (as a file chooser's filter takes them) */
    public static String[] toExtensions(java.util.List<FileEntry> entries) {
        return entries.stream().map(e -> e.suffix.startsWith(".") ? e.suffix.substring(1) : e.suffix).toArray(String[]::new);
    }

    /** Kinds of plain files are equal when their suffixes are, in any case; folders only equal folders. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileEntry) || this == DIRECTORY || o == DIRECTORY) return false;
        return suffix.equalsIgnoreCase(((FileEntry) o).suffix);
    }

    @Override
    public int hashCode() {
        return suffix.toLowerCase().hashCode();
    }

    /** @return the pattern of the file names of this kind, such as "*.rec" */
    @Override
    public String toString() {
        return "*" + suffix;
    }
}
