package app.fs;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** A cached image read from a packaged resource. */
public class ImageCacheEntry extends CacheEntry<BufferedImage> {
    private final PackageResource resource;

    public ImageCacheEntry(PackageResource resource) {
        this.resource = resource;
    }

    /** Loads the image now, for the given holder; returns this entry. */
    public ImageCacheEntry load(Condition<?> holder) {
        get();
        return this;
    }

    /** The cached image. */
    public BufferedImage getImage() {
        return get();
    }

    /** The image read afresh from its resource, at full resolution. */
    public BufferedImage getFullImage() throws IOException {
        return read();
    }

    @Override
    protected BufferedImage create() {
        try {
            return read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BufferedImage read() throws IOException {
        if (resource.getType() == PackageType.FILE) {
            BufferedImage image = ImageIO.read(resource.getPath().toFile());
            if (image == null) {
                throw new IOException("not an image: " + resource.getPath());
            }
            return image;
        }
        URL url = ImageCacheEntry.class.getClassLoader().getResource(resource.getResourceName());
        if (url == null) {
            throw new IOException("no such resource: " + resource);
        }
        try (InputStream in = url.openStream()) {
            BufferedImage image = ImageIO.read(in);
            if (image == null) {
                throw new IOException("not an image: " + resource);
            }
            return image;
        }
    }

    @Override
    protected long sizeOf(BufferedImage image) {
        return 4L * image.getWidth() * image.getHeight();
    }

    @Override
    public String toString() {
        return resource + " " + super.toString();
    }
}
