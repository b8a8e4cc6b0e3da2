package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Helpers that make files and folders ready for use.
 */
public final class AppPaths {

    /** the folder the program was started in */
    public static final Path base = java.nio.file.Paths.get(System.getProperty("user.dir"));

    /** The default folder of the program's data: ".desktop" in the user's home folder. */
    public static final Path defaultPath = java.nio.file.Paths.get(System.getProperty("user.home"), ".desktop");

    /** The folder the application was started in. */
    public static final Path root = java.nio.file.Paths.get("");

    /** No path: the empty one (see {@link CollectionUtil#isEmpty(Path)}). */
    public static final Path EMPTY = java.nio.file.Paths.get("");

    /** The log file of a run whose own log file could not be opened. */
    public static final Path defaultLogFile = defaultPath.resolve("diagnostic.log");

    private AppPaths() {
    }

    /** The folder the program was started in, as text. */
    public static String getBasePath() {
        return base.toString();
    }

    /** Whether the file or folder exists. */
    public static boolean exists(Path path) {
        return Files.exists(path);
    }

    /**
     * Makes sure the folder exists.
     *
     * @param createParents also create missing parent folders
     * @return true when the folder exists afterwards
     */
    public static boolean ensureDirectory(Path dir, boolean createParents) {
        if (Files.isDirectory(dir)) return true;
        try {
            if (createParents) Files.createDirectories(dir);
            else Files.createDirectory(dir);
            return true;
        } catch (IOException e) {
            Log.logger.error("cannot create folder " + dir + ": " + Log.describe(e));
            return false;
        }
    }

    /**
     * Makes the folder ready to be filled: creates it with its missing parents.
     *
     * @param clear delete the folder with what it holds first
     * @return true when the folder exists afterwards
     */
    public static boolean prepareDirectory(Path dir, boolean clear) {
        if (clear) {
            try {
                deleteDirectory(dir, true);
            } catch (IOException e) {
                Log.logger.error("cannot delete folder " + dir + ": " + Log.describe(e));
                return false;
            }
        }
        return ensureDirectory(dir, true);
    }

    /** Creates the missing parent folders of a file that is about to be written. */
    public static void prepareFile(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs())
            Log.logger.error("cannot create folder " + parent);
    }

    /**
     * Makes a file ready to be written: creates its parent folders and, when asked, makes an
     * existing file writable.
     */
    public static void prepare(File file, boolean makeWritable) {
        prepareFile(file);
        if (makeWritable && file.exists() && !file.canWrite() && !file.setWritable(true))
            Log.logger.warn("cannot make writable: " + file);
    }

    /** Makes the file at the path ready to be written (see {@link #prepare(File, boolean)}). */
    public static void prepare(Path file, boolean makeWritable) {
        prepare(file.toFile(), makeWritable);
    }

    /**
     * Deletes what an export left behind at the path: the file, or the folder (with what it holds when
     * recursive is set); a failure is logged.
     */
    public static void cleanup(Path path, boolean recursive) {
        try {
            if (Files.isDirectory(path))
                deleteDirectory(path, recursive);
            else
                Files.deleteIfExists(path);
        } catch (IOException e) {
            Log.logger.warn("cannot delete " + path + ": " + Log.describe(e));
        }
    }

    /** The path as a class path resource name: '/' separated, no leading '/'. */
    public static String toResourcePath(Path path) {
        String name = path.toString().replace('\\', '/');
        return name.startsWith("/") ? name.substring(1) : name;
    }

    /** Creates the missing parent folders of the file. */
    public static void ensureParentDirectories(Path file) {
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) ensureDirectory(parent, true);
    }

    /**
     * Creates the folder; its parent must exist.
     *
     * @param failIfExists throw when the folder exists already
     */
    public static void createDirectory(Path dir, boolean failIfExists) throws IOException {
        if (!failIfExists && Files.isDirectory(dir)) return;
        Files.createDirectory(dir);
    }

    /** Whether the file name ends with one of the extensions (with their dot), in any case. */
    public static boolean hasExtension(Path path, String[] extensions) {
        String name = path.getFileName().toString().toLowerCase();
        for (String extension : extensions) {
            if (name.endsWith(extension.toLowerCase())) return true;
        }
        return false;
    }

    /**
     * The path with the extension (with its dot) appended to its file name.
     *
     * @param absolute make the path absolute
     */
    public static Path withExtension(Path path, String extension, boolean absolute) {
        Path result = path.resolveSibling(path.getFileName() + extension);
        return absolute ? result.toAbsolutePath() : result;
    }

    /**
     * Deletes the folder, if it exists.
     *
     * @param recursive also delete what it holds; else it must be empty
     */
    public static void deleteDirectory(Path dir, boolean recursive) throws IOException {
        if (!Files.exists(dir)) return;
        if (recursive) {
            try (java.util.stream.Stream<Path> paths = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) paths.sorted(java.util.Comparator.reverseOrder())::iterator)
                    Files.delete(p);
            }
        } else {
            Files.delete(dir);
        }
    }

    /**
     * The files of the folder that are of the kind, sorted by name.
     *
     * @param recursive also look in the sub folders
     * @return the files found; none when the folder does not exist
     */
    public static java.util.List<File> listFiles(File folder, FileEntry kind, boolean recursive) {
        java.util.List<File> found = new java.util.ArrayList<>();
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return found;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (kind.accepts(file)) {
                found.add(file);
            }
            if (recursive && file.isDirectory()) {
                found.addAll(listFiles(file, kind, true));
            }
        }
        return found;
    }

    /** @return the path of the named file inside the given folder, or beside the given file */
    public static Path resolve(Path path, String name) {
        return java.nio.file.Files.isDirectory(path) ? path.resolve(name) : path.resolveSibling(name);
    }

    /** @return whether the folder exists and files can be written in it */
    public static boolean isUsableDirectory(Path dir) {
        return dir != null && Files.isDirectory(dir) && Files.isWritable(dir);
    }

    /** @return whether the file can be read and, when it exists, written */
    public static boolean isAccessible(File file) {
        return file.canRead() && (!file.exists() || file.canWrite());
    }

    /** @return the text of the file (UTF-8) */
    public static String readText(Path file) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Makes the file, with its folder, when it is missing.
     *
     * @return whether the file is there and can be written
     */
    public static boolean isValid(File file) {
        try {
            ensureParentDirectories(file.toPath());
            file.createNewFile();
        } catch (IOException | SecurityException e) {
            Log.logger.debug(e.getMessage());
        }
        return file.isFile() && file.canWrite();
    }

    /** @return the path without the extension of its file name */
    public static String baseName(String path) {
        int dot = path.lastIndexOf('.');
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return dot > sep ? path.substring(0, dot) : path;
    }

    /** @return the name with each character that a file name may not hold ({@code \ / : * ? " < > |}) replaced */
    public static String escapeName(String name, String replacement) {
        return name.replaceAll("[\\\\/:*?\"<>|]", java.util.regex.Matcher.quoteReplacement(replacement));
    }

    /** @return the file with an absolute, normalized path; null for none */
    public static File normalize(File file) {
        return file == null ? null : file.toPath().toAbsolutePath().normalize().toFile();
    }

    /** Deletes the file if it is there, so that it is written anew; a failure is logged. */
    public static void clear(File file) {
        try {
            Files.deleteIfExists(file.toPath());
        } catch (IOException e) {
            Log.logger.warn("cannot delete " + file + ": " + e.getMessage());
        }
    }

    /** @return whether the path can take a new folder: it does not exist yet and its parent folder is writable */
    public static boolean isValidTarget(Path path) {
        Path parent = path.toAbsolutePath().getParent();
        return !Files.exists(path) && parent != null && Files.isDirectory(parent) && Files.isWritable(parent);
    }
}
