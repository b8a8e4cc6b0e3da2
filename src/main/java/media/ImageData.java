package media;

import java.awt.image.BufferedImage;

/** The pixels of an image held in memory. */
public class ImageData {

    private final BufferedImage image;

    public ImageData(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getImage() {
        return image;
    }
}
