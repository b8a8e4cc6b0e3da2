package unnamed;

import geom.Matrix2;
import geom.Point3;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Reads a capture bundle (see {@link Channel2}). The header is a properties file with the keys
 * {@code position}, {@code target}, {@code up} (x,y,z), {@code rotation} (nine numbers, row by row)
 * and {@code layer}.
 */
public class FormatReader {

    private final Path dataFile;
    private final PropertyMap header = new PropertyMap();

    /**
     * @param given   header values that take the place of the header file's; null: none
     * @param lenient whether a missing header file is allowed
     * @throws IOException if the data file is missing, or the header file is missing (when neither lenient
     *                     nor given) or unreadable
     */
    FormatReader(Path dataFile, PropertyMap given, boolean lenient) throws IOException {
        this.dataFile = dataFile;
        if (!Files.isRegularFile(dataFile)) {
            throw new NoSuchFileException(dataFile.toString());
        }
        Path headerFile = locate(Channel2.headerPath);
        if (Files.isRegularFile(headerFile)) {
            Properties properties = new Properties();
            try (Reader in = Files.newBufferedReader(headerFile)) {
                properties.load(in);
            }
            properties.stringPropertyNames().forEach(k -> header.put(k, properties.getProperty(k).trim()));
        } else if (!lenient && given == null) {
            throw new NoSuchFileException(headerFile.toString(), null, "no header");
        }
        if (given != null) {
            header.putAll(given);
        }
    }

    private final java.util.Map<Channel2, app.fs.ImageResource> resources = new java.util.concurrent.ConcurrentHashMap<>();

    /** The image of a channel of this bundle; the same resource each time. */
    public app.fs.ImageResource getResource(Channel2 channel) {
        return resources.computeIfAbsent(channel, c -> new app.fs.ImageResource(locate(c).toFile()));
    }

    /** The header values. */
    public PropertyMap getHeader() {
        return header;
    }

    /** The file of a channel of this bundle. */
    public Path locate(Channel2 channel) {
        return dataFile.resolveSibling(channel.fileName(dataFile.getFileName().toString()));
    }

    /** The name of the data file. */
    public String getFileName() {
        return dataFile.getFileName().toString();
    }

    /** The base name of the bundle's files: the data file's name without its extension. */
    public String getPrefix() {
        String name = getFileName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The folder that holds the bundle. */
    public Path getDirectory() {
        return dataFile.toAbsolutePath().getParent();
    }

    /** The colour mode the header names under {@code colorMode}; null if it names none that is known. */
    public app.fs.ColorMode getColorMode() {
        Object mode = header.get("colorMode");
        return mode == null ? null : CollectionUtil.parseEnum(app.fs.ColorMode.class, mode.toString(), null);
    }

    /** The pixel size of the data file's image; null if it can't be read. */
    public java.awt.Dimension getSize() {
        return ImageWriter.readSize(dataFile.toFile());
    }

    /**
     * The name under which a tool writes a channel of this bundle: the base name, the channel's name in lower
     * case and the tag, e.g. {@code scan_gray_out.png} for the tag "_out".
     */
    public String buildName(Channel2 channel, String tag, ImageFormat format) {
        return getPrefix() + "_" + channel.name().toLowerCase() + tag + format.extension();
    }

    /**
     * The file that holds the image of a kind of pixels: the file of its channel, with the tag (if not null)
     * before the extension.
     *
     * @param source where the pixels come from; the original image (ORIG) is the only source
     */
    public Path buildTarget(String tag, PixelKind kind, PatchSource source) {
        Path file = locate(kind.getChannel());
        if (tag == null)
            return file;
        String name = file.getFileName().toString();
        int dot = name.lastIndexOf('.');
        return file.resolveSibling(dot > 0 ? name.substring(0, dot) + tag + name.substring(dot) : name + tag);
    }

    /** Reads the image of a channel. */
    public Imaging.Picture readChannel(Channel2 channel, Imaging.LoadMode mode) {
        return new Imaging.Picture(ImageWriter.read(locate(channel).toFile()));
    }

    /** The layer of the depth image that belongs to this capture; 0 if the header names none. */
    public int getLayer() {
        Object layer = header.get("layer");
        return layer == null ? 0 : Integer.parseInt(layer.toString());
    }

    Point3 point(String key, Point3 otherwise) {
        double[] v = numbers(key, 3);
        return v == null ? otherwise : new Point3(v[0], v[1], v[2]);
    }

    Matrix2 rotation() {
        Matrix2 m = new Matrix2();
        double[] v = numbers("rotation", 9);
        if (v == null) {
            m.setIdentity();
        } else {
            m.set(v);
        }
        return m;
    }

    private double[] numbers(String key, int count) {
        Object value = header.get(key);
        if (value == null) {
            return null;
        }
        String[] parts = value.toString().split("\\s*,\\s*");
        if (parts.length != count) {
            throw new IllegalArgumentException(key + ": " + count + " numbers expected: " + value);
        }
        double[] v = new double[count];
        for (int i = 0; i < count; i++) {
            v[i] = Double.parseDouble(parts[i]);
        }
        return v;
    }
}
