package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.PrintWriter;

import app.fs.ImageSource;

/**
 * The histogram of the grey levels (0-255) of an image's lines: each line counted (a row of pixels, every
 * {@code step} rows) adds one to the count of its mean grey level, taken over the pixels that are not
 * transparent in the reference image; a line with no such pixel is not counted.
 */
public class LineData {

    private final int[] counts = new int[256];
    private long total;

    /** @param reference an image of at least the source's size */
    public LineData(ImageSource source, BufferedImage reference, int step) {
        BufferedImage image = source.getImage();
        for (int y = 0; y < image.getHeight(); y += Math.max(1, step)) {
            long sum = 0;
            int pixels = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                if ((reference.getRGB(x, y) >>> 24) != 0) {
                    sum += source.getGray(x, y);
                    pixels++;
                }
            }
            if (pixels > 0) {
                counts[(int) (sum / pixels)]++;
                total++;
            }
        }
    }

    /** The count of lines per grey level. */
    public int[] getCounts() {
        return counts.clone();
    }

    /** The number of lines counted. */
    public long getTotal() {
        return total;
    }

    /** Writes the counts to a text file, one level a line: the level and its count. */
    public void save(String file) throws IOException {
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            for (int i = 0; i < counts.length; i++)
                out.println(i + " " + counts[i]);
        }
    }
}
