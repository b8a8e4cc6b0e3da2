package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import app.fs.ImageResource;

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
}
