package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import app.fs.ImageResource;
import app.fs.LoadMode;
import media.ImageData;

/** The image of a record, as the conversion jobs see it. */
public class ImageRecord {

    private final File file;

    public ImageRecord(File file) {
        this.file = file;
    }

    /** The image as the job makes it from the record's image file. */
    public ImageResource getImage(ImageJob job) {
        return new ImageResource(file) {
            @Override
            public BufferedImage toBufferedImage() throws IOException {
                return job.apply(super.toBufferedImage());
            }
        };
    }

    /**
     * The stored copy of the image for the job (for a size, the file beside the image named with the
     * job's suffix, e.g. {@code photo_small.jpg}; for ORIGINAL the image file itself), resolved only.
     */
    public ImageResource getImage(ImageJob job, LoadMode mode) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String stored = dot > 0 ? name.substring(0, dot) + job.getSuffix() + name.substring(dot) : name + job.getSuffix();
        ImageResource resource = new ImageResource(new File(file.getAbsoluteFile().getParentFile(), stored));
        if (mode == LoadMode.PRELOAD) {
            BufferedImage image = job == ImageJob.ORIGINAL && loaded != null ? loaded : resource.load();
            if (image != null)
                resource.setData(new ImageData(image));
        }
        return resource;
    }

    /** The stored copy of the image of the kind (for PRIMARY the image itself), resolved only. */
    public ImageResource getResource(ImageJob kind) {
        return getImage(kind, LoadMode.NONE);
    }

    /** Reads the stored copy of the image of the kind (for PRIMARY the image itself); null if it can't be read. */
    public BufferedImage read(ImageJob kind) {
        return getResource(kind).load();
    }

    /** The copy of the kind made from the image. */
    public BufferedImage derive(ImageJob kind, BufferedImage image) {
        return kind.apply(image);
    }

    /** The image read by {@link #load()}; null before and after {@link #release()}. */
    private BufferedImage loaded;

    /** Reads the image file into memory. */
    public void load() throws IOException {
        loaded = new ImageResource(file).toBufferedImage();
    }

    /** Whether the image was read into memory by {@link #load()}. */
    public boolean isReady() {
        return loaded != null;
    }

    /** Drops the image read by {@link #load()}. */
    public void release() {
        loaded = null;
    }

    /** The image file's name without its extension. */
    public String getName() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The id of the image: its path. */
    public String getId() {
        return file.getPath();
    }

    /** The path of the stored copy of the image for the job. */
    public java.nio.file.Path getPath(ImageJob job) {
        return getImage(job, LoadMode.NONE).getPath();
    }

    /** The colour mode in which the image's pixels are read: the one its header names, if any. */
    public app.fs.ColorMode getSourceOptions() {
        FormatReader reader = getProperties().getReader();
        return reader == null ? null : reader.getColorMode();
    }

    /** The step between the lines of the image that {@link LineData} counts: every line. */
    public int getLineSettings() {
        return 1;
    }

    /** The record of the image, which keeps its properties. */
    public Record getProperties() {
        return new Record(file);
    }

    /**
     * The name of what a job makes: for the part at a tile its column and row ("2_3", or "002_003"
     * when padded), else the job's name; after the prefix.
     */
    public static String getTypeName(ImageJob job, String prefix, boolean padded) {
        if (job instanceof ImageView) {
            ImageView view = (ImageView) job;
            return prefix + String.format(padded ? "%03d_%03d" : "%d_%d", view.getColumn(), view.getRow());
        }
        return prefix + job;
    }

    private java.awt.Dimension size;
    private java.awt.Dimension originalSize;
    private int rows;
    private int border;
    private double angle;
    private int offset;
    private String label;

    /** Sets the size of the image as it was cut into tiles. */
    public void setSize(java.awt.Dimension size) {
        this.size = size;
    }

    /** Sets the size of the image file. */
    public void setOriginalSize(java.awt.Dimension originalSize) {
        this.originalSize = originalSize;
    }

    /** Sets the number of tiles across the image. */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /** Sets the width of the border that each tile has around its part of the image. */
    public void setBorder(int border) {
        this.border = border;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The name of the job's copy of the image: the base name with the job's suffix, or its tile's column and row. */
    public static String fileNameFor(ImageJob job, String baseName, boolean padded) {
        return job instanceof ImageView ? getTypeName(job, baseName + "_", padded) : baseName + job.getSuffix();
    }

    /**
     * The file of the tile at the row and column: in the folder, named by the base name, the prefix, the job's part
     * at the tile (see {@link #getTypeName}) and the suffix, as a JPEG file.
     */
    public static java.nio.file.Path tilePath(int row, int column, java.nio.file.Path folder, String prefix, String suffix,
            String baseName, ImageJob job) {
        return folder.resolve(baseName + prefix + getTypeName(job.viewAt(column, row), "", true) + suffix
                + ImageFormat.JPG.extension());
    }
}
