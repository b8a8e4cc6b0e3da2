package app.fs;

import java.awt.image.BufferedImage;

/** An image to be stored or analysed, with the colour mode it was taken in. */
public class ImageSource {

    private final BufferedImage image;
    private final ColorMode colorMode;

    private ImageSource(BufferedImage image, ColorMode colorMode) {
        this.image = image;
        this.colorMode = colorMode;
    }

    /**
     * @param colorMode null for {@link ColorMode#UNDEFINED}
     * @throws IllegalArgumentException if there is no image (e.g. the file could not be read)
     */
    public static ImageSource create(BufferedImage image, ColorMode colorMode) {
        if (image == null)
            throw new IllegalArgumentException("no image");
        return new ImageSource(image, colorMode == null ? ColorMode.UNDEFINED : colorMode);
    }

    public BufferedImage getImage() {
        return image;
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    /** The grey value (0-255, the mean of red, green and blue) of a pixel. */
    public int getGray(int x, int y) {
        int rgb = image.getRGB(x, y);
        return (((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF)) / 3;
    }
}
