package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The orientation record of an image file: a text file with one line per vector, the
 * vector's name (s, t, u or v) followed by its three coordinates, e.g. {@code t 1 0 0}.
 * Separators may be blanks, commas or '='; lines starting with '#' are comments.
 * s is the position, t, u and v are the rows of the rotation. A vector the file lacks,
 * or whose line can't be read, is (0, 0, 0).
 */
public class Record {

    /** the file kind of a project saved in the record format */
    public static final FileEntry FORMAT = new FileEntry(".rec");

    private final double[] s = new double[3];
    private final double[] t = new double[3];
    private final double[] u = new double[3];
    private final double[] v = new double[3];

    /** The size of the tiles that images are cut into; an image within one tile is reduced. */
    static final int TILE_SIZE = 512;

    /** The image file of a record found by {@link MediaFileUtil#scanFiles}; null otherwise. */
    private java.io.File image;
    private Kind kind;
    /** The file the record was made from: its image file or its orientation record. */
    private Path path;

    /** What a scan made of a record's image file. */
    public enum Kind {
        /** An image larger than one tile: converted by all jobs. */
        FULL,
        /** An image within one tile: converted by the first job alone. */
        REDUCED,
        /** A file that can't be read as an image. */
        SKIPPED;

        public boolean isSkipped() {
            return this == SKIPPED;
        }
    }

    /** The record of an image file; its kind is read from the file's header. */
    Record(java.io.File image) {
        this.image = image;
        this.path = image.toPath();
        java.awt.Dimension size = ImageWriter.readSize(image);
        if (size == null)
            kind = Kind.SKIPPED;
        else if (size.width <= TILE_SIZE && size.height <= TILE_SIZE)
            kind = Kind.REDUCED;
        else
            kind = Kind.FULL;
    }

    /** @param charset the file's encoding; null for UTF-8 */
    public Record(Path file, Charset charset) {
        this.path = file;
        List<String> lines;
        try {
            lines = Files.readAllLines(file, charset != null ? charset : StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.logger.error("Can't read " + file + ": " + e.getMessage());
            return;
        }
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#"))
                continue;
            String[] parts = trimmed.split("[\\s,=]+");
            double[] target = target(parts[0]);
            if (target == null || parts.length != 4) {
                Log.logger.warn("Skipped line in " + file + ": " + line);
                continue;
            }
            try {
                double[] values = { Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]) };
                System.arraycopy(values, 0, target, 0, 3);
            } catch (NumberFormatException e) {
                Log.logger.warn("Skipped line in " + file + ": " + line);
            }
        }
    }

    /**
     * @param image whether the file is the record's image file (its kind is read from its header);
     *              else it is an orientation record read with the charset
     */
    public Record(Path file, Charset charset, boolean image) {
        this(file.toFile());
        if (!image) {
            Record read = new Record(file, charset);
            System.arraycopy(read.s, 0, s, 0, 3);
            System.arraycopy(read.t, 0, t, 0, 3);
            System.arraycopy(read.u, 0, u, 0, 3);
            System.arraycopy(read.v, 0, v, 0, 3);
        }
    }

    private double[] target(String name) {
        switch (name.toLowerCase()) {
            case "s": return s;
            case "t": return t;
            case "u": return u;
            case "v": return v;
            default: return null;
        }
    }

    public double[] getSVector() {
        return s.clone();
    }

    public double[] getTVector() {
        return t.clone();
    }

    public double[] getUVector() {
        return u.clone();
    }

    public double[] getVVector() {
        return v.clone();
    }

    /** Ends the reading of an image pair from a list file: logs the pair's images that don't exist. */
    public static void finish(AngleMath pair) {
        for (String path : new String[] { pair.leftImagePath, pair.rightImagePath }) {
            if (path != null && !new java.io.File(path).exists())
                Log.logger.warn("Image of " + pair.label + " not found: " + path);
        }
    }

    /** The name of the record's file without its extension. */
    public String getName() {
        String name = path.getFileName().toString();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The folder that holds the image file. */
    public Path getDirectory() {
        return image.getAbsoluteFile().getParentFile().toPath();
    }

    /** The record's id: the name of its file without the extension. */
    public String getId() {
        return getName();
    }

    /** The file the record was made from. */
    public Path getPath() {
        return path;
    }

    /** The reader of the capture bundle whose data file is this record's file; null if it can't be read. */
    public FormatReader getReader() {
        try {
            return new FormatReader(path, null, true);
        } catch (IOException e) {
            Log.logger.error("Can't read " + path + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Stores a property of the record in the header file of its bundle (a properties file beside the record's
     * file, see {@link Channel2#headerPath}); failures are logged.
     */
    public void setProperty(String key, String value) {
        Path header = path.resolveSibling(Channel2.headerPath.fileName(path.getFileName().toString()));
        java.util.Properties properties = new java.util.Properties();
        try {
            if (Files.isRegularFile(header)) {
                try (java.io.Reader in = Files.newBufferedReader(header)) {
                    properties.load(in);
                }
            }
            properties.setProperty(key, value);
            try (java.io.Writer out = Files.newBufferedWriter(header)) {
                properties.store(out, null);
            }
        } catch (IOException e) {
            Log.logger.error("Can't store " + key + " in " + header + ": " + e.getMessage());
        }
    }

    /** Same as {@link #setProperty(String, String)}. */
    public void set(String key, String value) {
        setProperty(key, value);
    }

    /**
     * Copies the record's file into the target folder (into its subfolder {@code subFolder} when that is not
     * empty) in blocks of {@code blockSize} bytes (64 KiB when less than 1), telling the progress in percent
     * after each block. Failures are logged.
     *
     * @param verify             compare the size of the copy with the file's afterwards; a difference is logged
     * @param includeSize        option of the copy frame; the plain copy doesn't use it
     * @param multi              option of the copy frame; the plain copy doesn't use it
     * @param link               option of the copy frame; the plain copy doesn't use it
     * @param mode               option of the copy frame; the plain copy doesn't use it
     */
    public void process(String targetDir, String subFolder, boolean verify, boolean includeSize, boolean multi,
            boolean link, String mode, java.util.function.IntConsumer progress, double blockSize) {
        Path folder = java.nio.file.Paths.get(targetDir);
        if (subFolder != null && !subFolder.isEmpty())
            folder = folder.resolve(subFolder);
        Path target = folder.resolve(path.getFileName());
        byte[] block = new byte[blockSize < 1 ? 65536 : (int) Math.min(blockSize, Integer.MAX_VALUE - 8)];
        try {
            Files.createDirectories(folder);
            long size = Files.size(path);
            long copied = 0;
            try (java.io.InputStream in = Files.newInputStream(path); java.io.OutputStream out = Files.newOutputStream(target)) {
                for (int n; (n = in.read(block)) > 0;) {
                    out.write(block, 0, n);
                    copied += n;
                    progress.accept((int) (100 * copied / Math.max(1, size)));
                }
            }
            progress.accept(100);
            if (verify && Files.size(target) != size)
                Log.logger.error("Copy of " + path + " has " + Files.size(target) + " bytes instead of " + size);
        } catch (IOException e) {
            Log.logger.error("Can't copy " + path + " to " + target + ": " + e.getMessage());
        }
    }

    public Kind getKind() {
        return kind;
    }

    public boolean isReduced() {
        return kind == Kind.REDUCED;
    }

    /** The image of this record; null when it was skipped. */
    public ImageRecord getImageRecord() {
        return kind == Kind.SKIPPED ? null : new ImageRecord(image);
    }

    /** Whether the job can convert this record: a reduced one only by the first job. */
    public boolean canConvert(ImageJob job) {
        return !isReduced() || job.getCategory() == 0;
    }
}
