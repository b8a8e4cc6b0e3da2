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
