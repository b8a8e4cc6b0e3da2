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

    /** The conditions of the jobs that work on the record (see {@link #track}). */
    private final List<app.fs.Condition<?>> tracked = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Where the record stands among the records drawn: the lower first. */
    private int sortOrder;

    /** Marks the record as in use by a job, while the job's condition is tracked. */
    public void track(app.fs.Condition<?> condition) {
        tracked.add(condition);
    }

    /** Ends a job's use of the record. */
    public void untrack(app.fs.Condition<?> condition) {
        tracked.remove(condition);
    }

    /** Ends the use of the record by all jobs. */
    public void finish() {
        tracked.clear();
    }

    /** Writes an image beside the record's file. */
    public interface ImageSink {
        /** @return whether the image was written */
        boolean write(java.awt.image.BufferedImage image);
    }

    /** @return where the images made for the record are written: a PNG beside its file, named after it with "_mask" */
    public ImageSink writer() {
        return image -> {
            String name = path.getFileName().toString();
            int dot = name.lastIndexOf('.');
            Path target = path.resolveSibling((dot > 0 ? name.substring(0, dot) : name) + "_mask.png");
            return ImageWriter.write(image, target, ImageFormat.PNG);
        };
    }

    /**
     * @param tolerance how far (in metres) a component may stand behind the record's position
     * @return whether the component stands in front of the record's view: along v from the position s, less the tolerance
     */
    public boolean accepts(ActiveComponent comp, float tolerance) {
        geom.Point3 p = comp.getPosition();
        if (p == null)
            return false;
        double along = (p.x - s[0]) * v[0] + (p.y - s[1]) * v[1] + (p.z - s[2]) * v[2];
        return along >= -tolerance;
    }

    /** @return the rotation and position of the record's image, null when none is set */
    public geom.Matrix2 getRotation() {
        return transform;
    }

    public int getSortOrder() {
        return sortOrder;
    }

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

    /** @return the position of the record: its s vector */
    public geom.Point3 getPosition() {
        return new geom.Point3(s[0], s[1], s[2]);
    }

    /** @return whether the record is flagged: its header file (see {@link #setProperty}) sets "flagged" to true */
    public boolean isFlagged() {
        Path header = path.resolveSibling(Channel2.headerPath.fileName(path.getFileName().toString()));
        java.util.Properties properties = new java.util.Properties();
        if (Files.isRegularFile(header)) {
            try (java.io.Reader in = Files.newBufferedReader(header)) {
                properties.load(in);
            } catch (IOException e) {
                Log.logger.error("Can't read " + header + ": " + e.getMessage());
            }
        }
        return Boolean.parseBoolean(properties.getProperty("flagged"));
    }

    /** @return whether the record's bundle has the file of the channel beside the record's file */
    public boolean hasChannel(Channel2 channel) {
        return Files.isRegularFile(path.resolveSibling(channel.fileName(path.getFileName().toString())));
    }

    /** @return the number of bytes of the files of the channels in the record's bundle (0 for those missing) */
    public long getSize(Channel2[] channels) {
        long size = 0;
        for (Channel2 channel : channels) {
            Path file = path.resolveSibling(channel.fileName(path.getFileName().toString()));
            size += file.toFile().length();
        }
        return size;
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

    /**
     * Which files are photo records: image files (by extension) that are not one of the copies kept beside a
     * photo (see {@link ImageKind}).
     */
    public static java.util.function.Predicate<Path> fileFilter() {
        return path -> {
            if (!MediaFileUtil.isImageFile(path.toFile()))
                return false;
            String name = path.getFileName().toString();
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            for (ImageKind kind : ImageKind.values()) {
                if (!kind.getSuffix().isEmpty() && base.endsWith(kind.getSuffix()))
                    return false;
            }
            return true;
        };
    }

    /** While one of these is registered, the images that {@link #load} reads again are kept in memory. */
    private final List<app.fs.Condition<Record>> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addObserver(app.fs.Condition<Record> observer) {
        observers.add(observer);
    }

    public void removeObserver(app.fs.Condition<Record> observer) {
        observers.remove(observer);
    }

    /**
     * Fetches the record's images of the kinds anew: with RELOAD what the image cache holds of them is dropped;
     * with RELOAD or PRELOAD they are read into the cache again while an observer is registered.
     */
    public void load(app.fs.LoadMode mode, ImageJob[] kinds) {
        ImageRecord images = getImageRecord();
        if (images == null)
            return;
        for (ImageJob kind : kinds) {
            app.fs.ImageCacheEntry entry = app.fs.CacheManager.registry.get(images.getPath(kind));
            if (mode == app.fs.LoadMode.RELOAD)
                entry.release();
            if (mode != app.fs.LoadMode.NONE && !observers.isEmpty() && images.getPath(kind).toFile().isFile())
                entry.getImage();
        }
    }

    /** The width of the record's image in pixels; 0 when it can't be read. */
    public int getWidth() {
        java.awt.Dimension size = image == null ? null : ImageWriter.readSize(image);
        return size == null ? 0 : size.width;
    }

    /** The height of the record's image in pixels; 0 when it can't be read. */
    public int getHeight() {
        java.awt.Dimension size = image == null ? null : ImageWriter.readSize(image);
        return size == null ? 0 : size.height;
    }

    /** The record as a line of text: the path of its file. */
    public String text() {
        return String.valueOf(path);
    }

    /** Whether the record's image can be read: it was not skipped. */
    public boolean isValid() {
        return kind != null && !kind.isSkipped();
    }

    /** The side an image must reach to be UHD, in pixels. */
    static final int UHD_SIZE = 3840;

    /** Whether the record's image is UHD: its longer side is at least {@link #UHD_SIZE} pixels. */
    public boolean isUhd() {
        return Math.max(getWidth(), getHeight()) >= UHD_SIZE;
    }

    /** Whether the record's image has the job's copy: the file of the job is there (for ORIGINAL, the image). */
    public boolean hasFlag(ImageJob job) {
        ImageRecord images = getImageRecord();
        return images != null && images.getPath(job).toFile().isFile();
    }

    /** Whether the job can convert this record: a reduced one only by the first job. */
    public boolean canConvert(ImageJob job) {
        return !isReduced() || job.getCategory() == 0;
    }

    /** The values set on the record by its elements, by key. */
    private final PropertyMap attributes = new PropertyMap();
    /** The elements that stand for the record. */
    private final List<SpecialElement> elements = new java.util.ArrayList<>();

    /** Notes an element that stands for the record. */
    public void addSpecialElement(SpecialElement element) {
        if (!elements.contains(element))
            elements.add(element);
    }

    /** @return the values set on the record, by key */
    public PropertyMap getAttributes() {
        return attributes;
    }

    /** @return whether a value is set under the key */
    public boolean containsKey(String key) {
        return attributes.containsKey(key);
    }

    /**
     * Sets a value.
     *
     * @param changeAll whether the change is meant for all that share the value: the record keeps one value a key
     */
    public void putValue(String key, Object value, boolean changeAll) {
        attributes.put(key, value);
    }

    /**
     * @param recursive also the names of the elements that stand for the record
     * @return whether the record's value of the key is the text (for the name: its set name, else that of its file)
     */
    public boolean matches(PropertyKey2 key, String text, boolean recursive) {
        Object own = attributes.get(key.name());
        if (own == null && key == PropertyKey2.NAME && path != null)
            own = getName();
        if (text.equals(own))
            return true;
        if (recursive) {
            for (SpecialElement element : elements) {
                if (text.equals(element.getName()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Sets the value of the key.
     *
     * @param force set it even when the record holds it already
     * @return whether the value changed
     */
    public boolean applyValue(Extension key, Object value, boolean force) {
        if (!force && java.util.Objects.equals(attributes.get(key.getKey()), value))
            return false;
        attributes.put(key.getKey(), value);
        return true;
    }

    /** Sets the value of a linked key, as {@link #applyValue} does. */
    public boolean applyLinked(LinkedKey key, Object value, boolean force) {
        return applyValue(key, value, force);
    }

    /** @return whether the record is in use: its image can be read ({@link #isValid()}) */
    public boolean isActive() {
        return isValid();
    }

    /** @return the element that stands for the record (the first), or null when none does */
    public SpecialElement getOwner() {
        return elements.isEmpty() ? null : elements.get(0);
    }

    /** @return the value set under the key's name, or null */
    public Object getAttribute(AttributeKey key) {
        return attributes.get(key.name());
    }

    /** The record's number: its id when that is a number, else 0. */
    public int getPageIndex() {
        try {
            return Integer.parseInt(getId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** @return the kind of the record's file, by its extension */
    public FileType2 getMetadata() {
        return FileType2.of(path.toFile());
    }

    /** The image file of the record; the record's file when it was not made from an image. */
    public Path getSourcePath() {
        return image != null ? image.toPath() : path;
    }

    /** The name the record is shown under: its name. */
    public static String nameOf(Record record) {
        return record.getName();
    }

    private ImageQuality quality;
    private geom.Matrix2 transform;
    private boolean tiled;
    private int rotation;
    private int scale = 1;
    private int alpha = 255;
    private String description = "";
    private Annotation title;
    private java.util.Date date;
    private String fileStem;
    private boolean modified;

    // ---- its row in a record table (see RecordQueries2) ----

    /** @return when the record was made, or null */
    public java.util.Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    /** @return the title of the record, or null */
    public Annotation getInfo() {
        return title;
    }

    /** @return the number of elements that stand for the record */
    public int getCount() {
        return elements.size();
    }

    /** @return the value set under "comment", as text; null for none */
    public String getComment() {
        Object comment = attributes.get("comment");
        return comment == null ? null : String.valueOf(comment);
    }

    /** @return the value set under "notes", as text; null for none */
    public String getNotes() {
        Object notes = attributes.get("notes");
        return notes == null ? null : String.valueOf(notes);
    }

    public void setQuality(ImageQuality quality) {
        this.quality = quality;
        modified = true;
    }

    /** Sets the rotation and position of the record's image. */
    public void setTransform(geom.Matrix2 transform) {
        this.transform = transform;
        modified = true;
    }

    /** Sets whether the record's image is cut into tiles. */
    public void setTiled(boolean tiled) {
        this.tiled = tiled;
        modified = true;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        modified = true;
    }

    public void setScale(int scale) {
        this.scale = scale;
        modified = true;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        modified = true;
    }

    public void setDescription(String description) {
        this.description = description;
        modified = true;
    }

    public void setTitle(Annotation title) {
        this.title = title;
        modified = true;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
        modified = true;
    }

    /** Sets the name of the record's source file without its extension. */
    public void setFileStem(String fileStem) {
        this.fileStem = fileStem;
        modified = true;
    }

    /** Sets whether the record has changes not saved yet. */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * @param top the record is the root of the tree built
     * @return the record's node in a tree table: a leaf showing the record
     */
    public ContextBuilder buildTree(boolean top) {
        return new ContextBuilder(this);
    }
}
