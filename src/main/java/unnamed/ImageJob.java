package unnamed;

import java.awt.image.BufferedImage;

/**
 * A conversion job for an image: the level of an image pyramid. Level n (the category) is the image
 * scaled down by 2^n; FIRST is the full size, EIGHTH is 1/128 of it.
 */
public class ImageJob {

    public static final ImageJob FIRST = new ImageJob(0, 0, "FIRST");
    public static final ImageJob SECOND = new ImageJob(1, 0, "SECOND");
    public static final ImageJob THIRD = new ImageJob(2, 0, "THIRD");
    public static final ImageJob FOURTH = new ImageJob(3, 0, "FOURTH");
    public static final ImageJob FIFTH = new ImageJob(4, 0, "FIFTH");
    public static final ImageJob SIXTH = new ImageJob(5, 0, "SIXTH");
    public static final ImageJob SEVENTH = new ImageJob(6, 0, "SEVENTH");
    public static final ImageJob EIGHTH = new ImageJob(7, 0, "EIGHTH");

    private static final ImageJob[] JOBS = { FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH, EIGHTH };

    private final int category;
    private final int variant;
    private final String name;

    protected ImageJob(int category, int variant, String name) {
        this.category = category;
        this.variant = variant;
        this.name = name;
    }

    /** The job of the given level and variant. */
    public static ImageJob of(int category, int variant) {
        for (ImageJob job : JOBS) {
            if (job.category == category && job.variant == variant)
                return job;
        }
        return new ImageJob(category, variant, "LEVEL" + category + "_" + variant);
    }

    /** The pyramid level. */
    public int getCategory() {
        return category;
    }

    public int getVariant() {
        return variant;
    }

    /** The end of the names of the files that this job writes. */
    public String getSuffix() {
        return "_L" + category;
    }

    /** This job's part at the given tile column and row. */
    public ImageView viewAt(int column, int row) {
        return new ImageView(this, column, row);
    }

    /** The image at this job's level: scaled down by 2^level, at least one pixel each way. */
    public BufferedImage apply(BufferedImage image) {
        if (category == 0)
            return image;
        int width = Math.max(1, image.getWidth() >> category);
        int height = Math.max(1, image.getHeight() >> category);
        return ImageWriter.resize(image, width, height);
    }

    @Override
    public String toString() {
        return name;
    }
}
