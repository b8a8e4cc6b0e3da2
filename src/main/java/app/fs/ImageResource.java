package app.fs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * An image stored in a file. Two resources for the same file are equal; the text form is the
 * file's absolute path, which serves as a cache key.
 */
public class ImageResource extends ImageTask<BufferedImage> {

    private final File file;

    public ImageResource(File file) {
        this.file = file.getAbsoluteFile();
    }

    public File getFile() {
        return file;
    }

    /** The image's file as a resource. */
    public PackageResource getSource() {
        return PackageResource.of(PackageType.FILE, getPath());
    }

    public java.nio.file.Path getPath() {
        return file.toPath();
    }

    /** The width of the image in pixels, read from the file's header; 0 when it can't be read. */
    public int getWidth() {
        return size()[0];
    }

    /** The height of the image in pixels, read from the file's header; 0 when it can't be read. */
    public int getHeight() {
        return size()[1];
    }

    private int[] size() {
        try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(file)) {
            java.util.Iterator<javax.imageio.ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext())
                return new int[2];
            javax.imageio.ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new int[] { reader.getWidth(0), reader.getHeight(0) };
            } finally {
                reader.dispose();
            }
        } catch (IOException e) {
            return new int[2];
        }
    }

    /** Whether the image's file exists. */
    public boolean isValid() {
        return file.isFile();
    }

    /**
     * The size in bytes: of the file, or, when {@code decoded}, of the image's pixels once read
     * (0 when it can't be read).
     */
    public long byteSize(boolean decoded) {
        if (!decoded)
            return file.length();
        BufferedImage image = load();
        if (image == null)
            return 0;
        return (long) image.getWidth() * image.getHeight() * image.getColorModel().getPixelSize() / 8;
    }

    /** Reads the image. */
    public BufferedImage toBufferedImage() throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null)
            throw new IOException("Not a readable image: " + file);
        return image;
    }

    /** Reads the image; null when it can't be read. */
    @Override
    public BufferedImage load() {
        try {
            return toBufferedImage();
        } catch (IOException e) {
            return null;
        }
    }

    /** The pixels held in memory; null when none are. */
    private media.ImageData data;
    /** While one of these holds, the pixels read stay in memory. */
    private final java.util.List<Condition<? super BufferedImage>> filters = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Sets the pixels held in memory; null drops them. */
    public void setData(media.ImageData data) {
        this.data = data;
    }

    /** The memory that the pixels held take, in bytes; 0 when none are held. */
    public long getMemoryUsage() {
        media.ImageData held = data;
        if (held == null)
            return 0;
        BufferedImage image = held.getImage();
        return (long) image.getWidth() * image.getHeight() * image.getColorModel().getPixelSize() / 8;
    }

    /** Drops the pixels held in memory: they are read again when next asked for. */
    public void release() {
        data = null;
    }

    /** Whether the image can be had: its pixels are in memory or its file exists. */
    public boolean isAvailable() {
        return data != null || isValid();
    }

    /**
     * The image: the pixels in memory, else read from the file (null when it can't be read); what is read
     * stays in memory while one of the filters holds.
     */
    public BufferedImage getImage() {
        media.ImageData held = data;
        if (held != null)
            return held.getImage();
        BufferedImage image = load();
        if (image != null && filters.stream().anyMatch(f -> f.test(this)))
            data = new media.ImageData(image);
        return image;
    }

    /** Adds a condition under which the image read stays in memory. */
    public void withFilter(Condition<? super BufferedImage> filter) {
        filters.add(filter);
    }

    /** Removes a condition; the pixels in memory are dropped when no condition holds any more. */
    public void removeFilter(Condition<? super BufferedImage> filter) {
        filters.remove(filter);
        if (filters.stream().noneMatch(f -> f.test(this)))
            data = null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageResource && ((ImageResource) o).file.equals(file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
