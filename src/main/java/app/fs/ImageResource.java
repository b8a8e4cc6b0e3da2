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

    public java.nio.file.Path getPath() {
        return file.toPath();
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
