package unnamed;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

/**
 * Loads an object of the given type from a path; the type reads itself through its constructor taking the path.
 */
public class Loader<T> {

    private final Class<T> type;
    private final Path     source;
    /** What the last {@link #load()} gave; null before. */
    private T              loaded;

    public Loader(final Class<T> type, final Path source) {
        this.type = type;
        this.source = source;
    }

    // ---- a point cache: the build's settings and what is written to its files ----

    /** the file of a point cache's header (see {@link OctreeWriter}), in its folder */
    static final String OUTPUT_FILE = "cache.txt";
    /** the file the records of a cache's sources are exported to, in the folder given */
    static final String RECORDS_FILE = "records.txt";
    /** the mode of a data file that holds an index of entries before the data */
    public static final int ENTRY_MODE = 1;

    /** the settings of the build; null for a cache that is only read */
    public Config config;
    /** the bounds of the cache */
    public Box2 bounds;
    /** how the nodes are laid out */
    public Layout layout = Layout.FLAT;
    /** the mode of the data file written */
    public int mode;
    /** the number of entries of the index */
    public int headerSize;
    /** the bytes of the index */
    public java.io.ByteArrayOutputStream payload;
    /** the number of bytes of the data the index points to */
    public long totalBytes;
    /** writes the data after the index; gives the number of bytes written */
    public java.util.function.LongSupplier sizeCallback;
    private long timestamp;
    private final java.util.List<Record> records = new java.util.ArrayList<>();

    /** The cache the build makes, in the build's output folder. */
    public Loader(final Class<T> type, final Config config) {
        this(type, config.outputDir);
        this.config = config;
    }

    /** @return the header file of the cache */
    public java.io.File getOutputFile() {
        return source.resolve(OUTPUT_FILE).toFile();
    }

    /** Sets the time the cache is made at, in milliseconds. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Forgets what was written: the bounds and the data file's index. */
    public void reset() {
        bounds = null;
        mode = 0;
        headerSize = 0;
        payload = null;
        totalBytes = 0;
    }

    /** Takes the records of the cache's sources, to be exported with it. */
    public void addRecords(java.util.List<Record> found) {
        records.addAll(found);
    }

    /** Checks that the index of the data file is there to be written. */
    public void prepare() {
        if (payload == null)
            payload = new java.io.ByteArrayOutputStream();
    }

    /**
     * Writes the data file: its mode, the number of entries of the index and the index, then the data (through
     * {@link #sizeCallback}).
     *
     * @param status gets what is written
     * @return the number of bytes written
     */
    public long write(java.io.DataOutputStream out, java.util.function.Consumer<String> status) throws java.io.IOException {
        out.writeInt(mode);
        out.writeInt(headerSize);
        payload.writeTo(out);
        status.accept(headerSize + " entries");
        long data = sizeCallback == null ? 0 : sizeCallback.getAsLong();
        out.flush();
        return 8L + payload.size() + data;
    }

    /** Notes the end of the build in the header file: the time it was made at. A failure is logged. */
    public void finish() {
        try {
            java.nio.file.Files.write(getOutputFile().toPath(),
                    java.util.Collections.singletonList("timestamp=" + timestamp),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (java.io.IOException e) {
            Log.logger.error("cannot write " + getOutputFile() + ": " + e.getMessage());
        }
    }

    /** Lets go of the cache; what was written stays. */
    public void close() {
        payload = null;
    }

    /** Reads the cache: loads it (see {@link #load()}). */
    public T open() throws java.io.IOException {
        try {
            return load();
        } catch (IllegalStateException e) {
            throw new java.io.IOException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Writes the names and paths of the records taken (see {@link #addRecords}) to the records file in the folder.
     *
     * @param overwrite replace a records file that is there already; else it stays
     */
    public void export(Path folder, boolean overwrite) throws java.io.IOException {
        Path file = folder.resolve(RECORDS_FILE);
        if (!overwrite && java.nio.file.Files.exists(file))
            return;
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (Record record : records)
            lines.add(record.getName() + "\t" + record.getPath());
        java.nio.file.Files.createDirectories(folder);
        java.nio.file.Files.write(file, lines);
    }

    public T load() {
        try {
            loaded = type.getConstructor(Path.class).newInstance(source);
            return loaded;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot load " + source, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " cannot be loaded from a path", e);
        }
    }

    /**
     * Writes what was loaded, and from where, indented by the given number of spaces.
     *
     * @return false, writing nothing, when nothing was loaded yet
     */
    public boolean printReport(final PrintWriter out, final int indent) {
        if (loaded == null) return false;
        out.println(" ".repeat(indent) + type.getSimpleName() + " loaded from " + source);
        out.flush();
        return true;
    }
}
