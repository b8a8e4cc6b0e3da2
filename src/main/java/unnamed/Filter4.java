package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

/** Writes the overview of a converted record: its whole image scaled to fit one tile. */
public final class Filter4 {

    private Filter4() {
    }

    public static void save(Path path, Record record, ImageFormat format) throws IOException {
        BufferedImage image = record.getImageRecord().getImage(ImageJob.FIRST).toBufferedImage();
        double scale = Math.min(1.0, (double) Record.TILE_SIZE / Math.max(image.getWidth(), image.getHeight()));
        BufferedImage overview = ImageWriter.resize(image, Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)));
        if (!ImageWriter.write(overview, path, format))
            throw new IOException("Can't write " + path);
    }
}
