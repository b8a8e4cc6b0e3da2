package unnamed;

import geom.Matrix2;
import geom.Point3;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A capture's data file and the reader of its bundle; problems met while opening are kept as errors. */
public class SourceFile {

    private final Path path;
    private final PropertyMap header;
    private final boolean lenient;
    private final List<String> errors = new ArrayList<>();
    private FormatReader reader;

    public SourceFile(Path path, PropertyMap header) {
        this(path, header, false);
    }

    /**
     * @param header  header values that take the place of the header file's; null: none
     * @param lenient whether the bundle may lack a header file
     */
    public SourceFile(Path path, PropertyMap header, boolean lenient) {
        this.path = path;
        this.header = header;
        this.lenient = lenient;
    }

    public String getName() {
        return path.getFileName().toString();
    }

    /** Opens the bundle; null (and an error kept) if it can't be read. */
    public FormatReader openReader() {
        try {
            reader = new FormatReader(path, header, lenient);
        } catch (IOException | RuntimeException e) {
            errors.add(Log.describe(e));
            Log.logger.error(Log.describe(e));
            reader = null;
        }
        return reader;
    }

    /** The open reader, opening the bundle the first time. */
    public FormatReader reader() {
        return reader != null ? reader : openReader();
    }

    /** Keeps the data file's image in memory, once read, while the condition holds. */
    public void addLoadCondition(app.fs.Condition<java.awt.image.BufferedImage> condition) {
        reader().getResource(Channel2.primary()).withFilter(condition);
    }

    /** Stops keeping the data file's image in memory for the condition. */
    public void removeLoadCondition(app.fs.Condition<java.awt.image.BufferedImage> condition) {
        reader().getResource(Channel2.primary()).removeFilter(condition);
    }

    /** The data file's format: its file name extension, in lower case ("" when it has none). */
    public String getFormat() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /** The header values of the bundle. */
    public PropertyMap getMetadata() {
        return reader().getHeader();
    }

    /** The total size in bytes of the files of the channels (0 for those missing). */
    public long getByteSize(Channel2[] channels) {
        long total = 0;
        for (Channel2 channel : channels) {
            total += reader().locate(channel).toFile().length();
        }
        return total;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /** The camera rotation from the header; identity if it names none. */
    public Matrix2 getRotation() {
        return reader().rotation();
    }

    public Point3 getPosition() {
        return reader().point("position", new Point3(0, 0, 0));
    }

    public Point3 getTarget() {
        return reader().point("target", new Point3(0, 0, 1));
    }

    public Point3 getUp() {
        return reader().point("up", new Point3(0, 1, 0));
    }
}
