package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import geom.Coordinate;

/**
 * Reads, converts and writes images.
 */
public final class ImageWriter {

    private ImageWriter() {
    }

    /** @return the alpha (0-255) of the colour */
    public static int getAlpha(java.awt.Color color) {
        return color.getAlpha();
    }

    /** @return the value (0-255) of the channel in the packed (A)RGB colour */
    public static int getChannel(int color, Channel channel) {
        return (color >> channel.getShift()) & 0xFF;
    }

    /**
     * Reads an image file.
     *
     * @return the image, or null if the file can't be read as an image
     */
    public static BufferedImage read(String path) {
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                Log.logger.error("Not an image: " + path);
            }
            return image;
        } catch (IOException e) {
            Log.logger.error("Can't read image " + path + ": " + e.getMessage());
            return null;
        }
    }

    /** Reads an image file; null if it can't be read as an image. */
    public static BufferedImage read(File file) {
        return read(file.getPath());
    }

    /** Reads the image at the URL; null for no URL or if it can't be read as an image. */
    public static BufferedImage toImage(java.net.URL url) {
        if (url == null)
            return null;
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            Log.logger.error("Can't read image " + url + ": " + e.getMessage());
            return null;
        }
    }

    /** The image itself if it is TYPE_INT_ARGB, else a TYPE_INT_ARGB copy of it. */
    public static BufferedImage toIntArgb(BufferedImage image) {
        if (image.getType() == BufferedImage.TYPE_INT_ARGB) {
            return image;
        }
        BufferedImage argb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = argb.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return argb;
    }

    /**
     * Writes an image to a file in the given format.
     *
     * @return true if the file was written
     */
    public static boolean write(BufferedImage image, String path, ImageFormat format) {
        try {
            if (!ImageIO.write(image, format.formatName(), new File(path))) {
                Log.logger.error("No writer for " + format + ": " + path);
                return false;
            }
            return true;
        } catch (IOException e) {
            Log.logger.error("Can't write image " + path + ": " + e.getMessage());
            return false;
        }
    }

    /** Writes an image to a file in the given format; true if the file was written. */
    public static boolean write(BufferedImage image, File file, ImageFormat format) {
        return write(image, file.getPath(), format);
    }

    /**
     * The image with its exposure shifted: each colour channel is multiplied by 2^shift
     * (shift in stops), clipped to 255; alpha stays.
     */
    public static BufferedImage shiftExposure(BufferedImage image, double shift) {
        double factor = Math.pow(2, shift);
        BufferedImage shifted = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                int r = (int) Math.min(255, Math.round(((argb >> 16) & 0xff) * factor));
                int g = (int) Math.min(255, Math.round(((argb >> 8) & 0xff) * factor));
                int b = (int) Math.min(255, Math.round((argb & 0xff) * factor));
                shifted.setRGB(x, y, (argb & 0xff000000) | (r << 16) | (g << 8) | b);
            }
        }
        return shifted;
    }

    /** The image drawn at the given size. */
    public static BufferedImage resize(BufferedImage image, int width, int height) {
        BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = resized.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return resized;
    }

    /** A copy of the part of the image at x, y of the given size; null when the part is not inside the image. */
    public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
        if (x < 0 || y < 0 || width <= 0 || height <= 0 || x + width > image.getWidth() || y + height > image.getHeight())
            return null;
        BufferedImage part = new BufferedImage(width, height, image.getType() == BufferedImage.TYPE_CUSTOM
                ? BufferedImage.TYPE_INT_ARGB : image.getType());
        Graphics2D g = part.createGraphics();
        g.drawImage(image, 0, 0, width, height, x, y, x + width, y + height, null);
        g.dispose();
        return part;
    }

    /**
     * The panorama turned about its vertical axis by the part of a full turn: its columns shifted to the left by
     * that part of its width, wrapping round.
     */
    public static BufferedImage rotate(BufferedImage image, float turn) {
        int width = image.getWidth();
        int shift = Math.floorMod(Math.round(turn * width), width);
        BufferedImage turned = new BufferedImage(width, image.getHeight(), image.getType() == BufferedImage.TYPE_CUSTOM
                ? BufferedImage.TYPE_INT_ARGB : image.getType());
        Graphics2D g = turned.createGraphics();
        g.drawImage(image, -shift, 0, null);
        g.drawImage(image, width - shift, 0, null);
        g.dispose();
        return turned;
    }

    /** The image without transparency, drawn over white (as JPG files need it); the image itself if it has none. */
    public static BufferedImage removeAlpha(BufferedImage image) {
        if (!image.getColorModel().hasAlpha())
            return image;
        BufferedImage opaque = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = opaque.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return opaque;
    }

    /**
     * The image in shades of grey.
     *
     * @param keepAlpha keep the image's transparency (the result is an ARGB image); else an 8-bit grey image
     */
    public static BufferedImage grayscale(BufferedImage image, boolean keepAlpha) {
        BufferedImage gray = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = gray.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        if (!keepAlpha || !image.getColorModel().hasAlpha())
            return gray;
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int v = gray.getRaster().getSample(x, y, 0);
                out.setRGB(x, y, (image.getRGB(x, y) & 0xff000000) | (v << 16) | (v << 8) | v);
            }
        }
        return out;
    }

    /** The image scaled to the size; a width or height of 0 is the one that keeps the image's aspect. */
    public static BufferedImage scale(BufferedImage image, java.awt.Dimension size) {
        int width = size.width, height = size.height;
        if (width <= 0)
            width = Math.max(1, image.getWidth() * height / image.getHeight());
        if (height <= 0)
            height = Math.max(1, image.getHeight() * width / image.getWidth());
        return scale(image, width, height);
    }

    /** Same as {@link #resize(BufferedImage, int, int)}. */
    public static BufferedImage scale(BufferedImage image, int width, int height) {
        return resize(image, width, height);
    }

    /**
     * The image scaled to the size with the scaling algorithm of the hints (as for
     * {@link java.awt.Image#getScaledInstance(int, int, int)}, e.g. {@link java.awt.Image#SCALE_SMOOTH}).
     */
    public static BufferedImage scale(BufferedImage image, int width, int height, int hints) {
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.drawImage(image.getScaledInstance(width, height, hints), 0, 0, null);
        g.dispose();
        return scaled;
    }

    /** Writes an image to a file in the given format; true if the file was written. */
    public static boolean write(BufferedImage image, Path path, ImageFormat format) {
        return write(image, path.toString(), format);
    }

    /**
     * Writes an image under the given file name into the folder of {@code beside} (a file, or a folder), in the
     * format of the name's extension (PNG if it names none).
     *
     * @param quality JPEG quality in percent; 0 or less for the writer's default
     * @return true if the file was written
     */
    public static boolean write(BufferedImage image, Path beside, String name, int quality) {
        File file = AppPaths.resolve(beside, name).toFile();
        ImageFormat format = ImageFormat.formatOf(file);
        if (format != ImageFormat.JPG || quality <= 0)
            return write(image, file, format == null ? ImageFormat.PNG : format);
        javax.imageio.ImageWriter writer = ImageIO.getImageWritersByFormatName(format.formatName()).next();
        javax.imageio.ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(Math.min(quality, 100) / 100f);
        try (javax.imageio.stream.ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            BufferedImage rgb = image;
            if (image.getColorModel().hasAlpha()) {
                rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawImage(image, 0, 0, null);
            }
            writer.write(null, new javax.imageio.IIOImage(rgb, null, null), param);
            return true;
        } catch (IOException e) {
            Log.logger.error("Can't write image " + file + ": " + e.getMessage());
            return false;
        } finally {
            writer.dispose();
        }
    }

    /** The pixel size of an image file, read from its header; null if it is not a readable image. */
    public static Dimension readSize(File file) {
        if (!file.isFile())
            return null;
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            if (in == null)
                return null;
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext())
                return null;
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new Dimension(reader.getWidth(0), reader.getHeight(0));
            } finally {
                reader.dispose();
            }
        } catch (IOException e) {
            Log.logger.warn("Can't read the size of " + file + ": " + e.getMessage());
            return null;
        }
    }

    /** The image blurred with a box filter that reaches {@code radius} pixels to each side. */
    public static BufferedImage applyFilter(BufferedImage image, int radius) {
        int size = 2 * radius + 1;
        float[] weights = new float[size * size];
        java.util.Arrays.fill(weights, 1f / weights.length);
        return new ConvolveOp(new Kernel(size, size, weights), ConvolveOp.EDGE_NO_OP, null)
                .filter(toIntArgb(image), null);
    }

    /**
     * Cuts the image into square tiles of the given size (the last ones in a row or column may be
     * smaller) and hands each, with its column and row, to the callback, row by row.
     *
     * @param stopOnFailure stop at the first tile for which the callback returns false
     * @return true when the callback returned true for every tile
     */
    public static boolean forEachTile(BufferedImage image, int tileSize, boolean stopOnFailure,
            BiFunction<Coordinate, BufferedImage, Boolean> callback) {
        boolean complete = true;
        for (int row = 0; row * tileSize < image.getHeight(); row++) {
            for (int col = 0; col * tileSize < image.getWidth(); col++) {
                int x = col * tileSize;
                int y = row * tileSize;
                BufferedImage tile = image.getSubimage(x, y, Math.min(tileSize, image.getWidth() - x),
                        Math.min(tileSize, image.getHeight() - y));
                if (!callback.apply(new Coordinate(col, row), tile)) {
                    complete = false;
                    if (stopOnFailure)
                        return false;
                }
            }
        }
        return complete;
    }

    /** A copy of the image with pixels of its own, of the same type (ARGB for a custom type). */
    public static BufferedImage copy(BufferedImage image) {
        int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), type);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }

    /** All pixels of the image, in the form of its raster's data elements. */
    public static Object getDataElements(BufferedImage image) {
        return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
    }

    /** The image scaled into the size less the gap on each side, drawn in the middle of an image of the size. */
    public static BufferedImage scalePadded(BufferedImage image, int width, int height, int gap) {
        if (gap <= 0)
            return scale(image, width, height);
        BufferedImage padded = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = padded.createGraphics();
        g.drawImage(scale(image, width - 2 * gap, height - 2 * gap), gap, gap, null);
        g.dispose();
        return padded;
    }
}
