package unnamed;

import java.awt.image.BufferedImage;

/**
 * A conversion job for an image: the level of an image pyramid. Level n (the category) is the image
 * scaled down by 2^n; FIRST is the full size, EIGHTH is 1/128 of it. The sizes ORIGINAL to THUMBNAIL
 * name the stored copies of a record's image (see {@link ImageRecord#getImage(ImageJob, app.fs.LoadMode)}).
 * An interface, so that a view ({@link ImageView}) can be a job and a component at once.
 */
public interface ImageJob {

    ImageJob FIRST = new Level(0, 0, "FIRST");
    ImageJob SECOND = new Level(1, 0, "SECOND");
    ImageJob THIRD = new Level(2, 0, "THIRD");
    ImageJob FOURTH = new Level(3, 0, "FOURTH");
    ImageJob FIFTH = new Level(4, 0, "FIFTH");
    ImageJob SIXTH = new Level(5, 0, "SIXTH");
    ImageJob SEVENTH = new Level(6, 0, "SEVENTH");
    ImageJob EIGHTH = new Level(7, 0, "EIGHTH");

    /** The image file itself. */
    ImageJob ORIGINAL = new Level(0, 1, "ORIGINAL");
    /** The stored copies of an image, from the full size down to the thumbnail (file suffix "_full"...). */
    ImageJob FULL = new Level(0, 2, "FULL");
    ImageJob LARGE = new Level(1, 2, "LARGE");
    ImageJob MEDIUM = new Level(2, 2, "MEDIUM");
    ImageJob SMALL = new Level(3, 2, "SMALL");
    ImageJob THUMBNAIL = new Level(5, 2, "THUMBNAIL");
    /** The stored copy of the image as a job modified it (file suffix "_modified"). */
    ImageJob MODIFIED = new Level(0, 2, "MODIFIED");
    /** The stored tiles of an image (file suffix "_tile"). */
    ImageJob TILE = new Level(0, 2, "TILE");

    /** The record's image itself, and the stored full-size copy made of it: a record with both is complete. */
    ImageJob PRIMARY = ORIGINAL;
    ImageJob SECONDARY = FULL;

    /** The record's image itself as a view shows it: in colour, in perspective. */
    ImageJob STANDARD = new ViewMode(ColorMode.COLOR, false);

    /** The layers that a preview export makes (see {@link PreviewExporter}). */
    ImageJob SCALED = new Level(1, 3, "SCALED");
    ImageJob SOURCE_A = new Level(0, 3, "SOURCE_A");
    ImageJob SOURCE_B = new Level(0, 3, "SOURCE_B");
    ImageJob PASS_A = new Level(0, 3, "PASS_A");
    ImageJob PASS_B = new Level(0, 3, "PASS_B");
    ImageJob SCALE_X = new Level(1, 3, "SCALE_X");
    ImageJob SCALE_Y = new Level(1, 3, "SCALE_Y");
    ImageJob FILTERED = new Level(0, 3, "FILTERED");
    ImageJob LAYER_A = new Level(0, 3, "LAYER_A");
    ImageJob LAYER_B = new Level(0, 3, "LAYER_B");

    /** @return this job making its images in the given size (itself for the original size) */
    default ImageJob forPreset(Preset preset) {
        if (preset == getPreset())
            return this;
        return new Level(getCategory(), getVariant(), this + "_" + preset.name()) {
            @Override
            public Preset getPreset() {
                return preset;
            }
        };
    }

    /** Whether the job's image is shown in an orthographic projection (else in perspective). */
    default boolean isOrthographic() {
        return false;
    }

    /** @return the job of the record's image with colour switched to grey or back */
    default ImageJob withColorToggled() {
        return new ViewMode(getColorMode() == ColorMode.COLOR ? ColorMode.GRAY : ColorMode.COLOR, isOrthographic());
    }

    /** @return the job of the record's image with the projection switched (orthographic or perspective) */
    default ImageJob withOrthographicToggled() {
        return new ViewMode(getColorMode(), !isOrthographic());
    }

    /** The job of the given level and variant. */
    static ImageJob of(int category, int variant) {
        for (ImageJob job : new ImageJob[] { FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH, EIGHTH,
                ORIGINAL, FULL, LARGE, MEDIUM, SMALL, THUMBNAIL }) {
            if (job.getCategory() == category && job.getVariant() == variant)
                return job;
        }
        return new Level(category, variant, "LEVEL" + category + "_" + variant);
    }

    /** The size the job makes its images in: their original size. */
    default Preset getPreset() {
        return Preset.ORIG;
    }

    /** How the job makes its images: in their colours. */
    default ColorMode getColorMode() {
        return ColorMode.COLOR;
    }

    /** The pyramid level. */
    int getCategory();

    int getVariant();

    /** The end of the names of the files that this job writes. */
    default String getSuffix() {
        if (getVariant() == 1)
            return "";
        if (getVariant() == 2)
            return "_" + toString().toLowerCase();
        return "_L" + getCategory();
    }

    /** This job's part at the given tile column and row. */
    default ImageView viewAt(int column, int row) {
        return new ImageView(this, column, row);
    }

    /** The image at this job's level: scaled down by 2^level, at least one pixel each way. */
    default BufferedImage apply(BufferedImage image) {
        int category = getCategory();
        if (category == 0)
            return image;
        int width = Math.max(1, image.getWidth() >> category);
        int height = Math.max(1, image.getHeight() >> category);
        return ImageWriter.resize(image, width, height);
    }

    /** The record's image itself (as ORIGINAL) in a colour mode and projection of a view. */
    class ViewMode extends Level {

        private final ColorMode colorMode;
        private final boolean orthographic;

        public ViewMode(ColorMode colorMode, boolean orthographic) {
            super(0, 1, "STANDARD");
            this.colorMode = colorMode;
            this.orthographic = orthographic;
        }

        @Override
        public ColorMode getColorMode() {
            return colorMode;
        }

        @Override
        public boolean isOrthographic() {
            return orthographic;
        }
    }

    /** A level of the pyramid (or a stored size) under its name. */
    class Level implements ImageJob {

        private final int category;
        private final int variant;
        private final String name;

        protected Level(int category, int variant, String name) {
            this.category = category;
            this.variant = variant;
            this.name = name;
        }

        @Override
        public int getCategory() {
            return category;
        }

        @Override
        public int getVariant() {
            return variant;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
