package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;

import app.fs.CacheManager;
import app.fs.Condition;
import app.fs.ImageResource;
import app.fs.LoadMode;
import geom.Point2;

public class PhotoRotator {

    private final Record entry;
    private Path imageFile;

    private Consumer<Boolean> enabledSetter = NOOP_BOOLEAN;
    private Consumer<Double> labelSetter = NOOP_DOUBLE;

    private double rotation;

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }
    public double getRotation() {
        return rotation;
    }
    public boolean hasRotation() {
        return !Double.isNaN(rotation);
    }

    public boolean needsExport(CommandParser options) {
        if (this.getEntry() == null)
            return false;

        if (imageFile == null)
            return false;

        if (!imageFile.toFile().exists())
            return false;

        if (this.hasRotation())
            return true;

        return !Double.isNaN(options.threshold);
    }

    Condition<Record> observer =
            Condition.weakRef(this);

    private Callback<ImageMarker> leftListener = this::setLeftPreview;
    private Callback<ImageMarker> rightListener = this::setRightPreview;

    public void detachViews(ImageView left, ImageView right) {
        left.removeListener(leftListener);
        right.removeListener(rightListener);

        this.getEntry().removeObserver(observer);

        left.reset();
        right.reset();

        left.setImage((BufferedImage) null);
        right.setImage((BufferedImage) null);

        enabledSetter = NOOP_BOOLEAN;
        labelSetter = NOOP_DOUBLE;
        rightPreview = null;
        leftPreview = null;
    }

    private static final boolean ENABLED = true;
    private static final boolean DISABLED = false;

    private static final Consumer<Boolean> NOOP_BOOLEAN = b -> {};
    private static final Consumer<Double> NOOP_DOUBLE = d -> {};

    private static final String[] STRINGS;

    // decodes the class's string table
    static {
        String[] strings = new String[19];
        setBundles(new FormatReader[3]);
        int count = decodeStrings(strings, 0, "", '"', 61);
        decodeStrings(strings, count, "", '\u000e', 42);
        STRINGS = strings;
    }

    /**
     * Decodes the length-prefixed segments of {@code data} into {@code out},
     * starting at index {@code count}, and returns the next free index.
     */
    private static int decodeStrings(String[] out, int count, String data, int firstLength, int key) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ key ^ mask(index));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length())
                return count;
            length = data.charAt(pos);
            pos++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 27;
            case 1:
                return 99;
            case 2:
                return 79;
            case 3:
                return 97;
            case 4:
                return 121;
            case 5:
                return 83;
            default:
                return 66;
        }
    }

    public void attachViews(
            ImageView left,
            ImageView right,
            JButton processButton,
            JLabel angleLabel
    ) {

        enabledSetter = processButton::setEnabled;
        labelSetter = s -> angleLabel.setText(formatAngle(s));

        getEntry().addObserver(observer);

        ImageRecord imageRecord = getEntry().getImageRecord();
        if (imageRecord == null) {
            Log.LOGGER.error(STRINGS[2] + getEntry().getName());
            return;
        }

        BufferedImage leftValue = imageRecord.read(ImageKind.PRIMARY);
        left.setImage(leftValue);
        final ImageMarker leftGuide = new ImageMarker(leftValue);
        final double leftX = leftValue.getWidth() * normalizeAngle(Math.PI);
        leftGuide.setPoint(new Point2((float) leftX, 0));
        left.addMarker(leftGuide, ENABLED);
        setLeftPreview(leftGuide);

        BufferedImage rightValue = CacheManager.registry.get(imageFile)
                .getImage();
        right.setImage(rightValue);

        final ImageMarker rightGuide = new ImageMarker(rightValue);
        double value = rotation;
        if (Double.isNaN(value))
            value = 0;

        final double rightX = rightValue.getWidth() * normalizeAngle(Math.PI + value);
        rightGuide.setPoint(new Point2((float) rightX, 0));
        right.addMarker(rightGuide, ENABLED);
        setRightPreview(rightGuide);

        left.addListener(leftListener);
        right.addListener(rightListener);
    }

    private static void debugImage(BufferedImage img, String name) {
        // debug hook, does nothing
    }

    private String formatAngle(Double aDouble) {
        if (Double.isNaN(aDouble))
            return STRINGS[7];

        return STRINGS[11] + ((int) Math.toDegrees(aDouble)) + "";
    }

    public boolean exportImages(CommandParser options) throws IOException {
        if (!Double.isNaN(options.threshold))
            rotation = options.threshold;

        if (!hasRotation())
            return false;

        final double rotation = this.rotation;
        // copy the record's whole directory to the mirror and output locations, if set
        Record record = getEntry();
        Path srcPath = record.getPath().getParent();

        if (options.thirdPath != null) {
            Path path = options.firstPath.relativize(srcPath);
            Path dstPath = options.thirdPath.resolve(path);


            if (!copyTree(srcPath, dstPath, DISABLED)) {
                Log.LOGGER.error(
                        () -> MessageFormat.format(STRINGS[18], dstPath));
                return false;
            }
        }

        if (options.fourthPath != null) {
            Path path = options.firstPath.relativize(srcPath);
            Path dstPath = options.fourthPath.resolve(path);

            if (!copyTree(srcPath, dstPath, DISABLED)) {
                Log.LOGGER.error(
                        () -> MessageFormat.format(STRINGS[3], dstPath));
                return false;
            }

            record = new Record(
                    dstPath.resolve(getEntry().getPath().getFileName()),
                    null,
                    true
            );
        }

        BufferedImage srcImg =
                CacheManager.registry.get(imageFile)
                        .getImage();
        final double scale =
                options.ratio;

        final int sw = srcImg.getWidth();
        final int sh = srcImg.getHeight();

        final int cropHeight =
                (int) (sw * scale);

        if (sh < cropHeight) {
            Log.LOGGER.info(Messages.format(STRINGS[1],
                    new Object[]{scale, sw, cropHeight, sw, sh}));
            Log.LOGGER.info(STRINGS[5]);
        }

        BufferedImage cached = ImageWriter.crop(srcImg,
                0,
                0,
                sw,
                Math.min(sh, cropHeight));

        if (cached == null)
            throw new IOException(STRINGS[13]);


        debugImage(cached, STRINGS[14] + sw + "" + cached.getHeight());

        final int finalWidth =
                record.getWidth();
        final int finalHeight =
                record.getHeight();
        final Dimension finalDim =
                new Dimension(finalWidth, finalHeight);

        cached = rotateImage(cached, rotation);
        debugImage(cached, STRINGS[12] + sw + "" + cached.getHeight());

        ImageRecord images =
                record.getImageRecord();
        if (images == null) {
            Log.LOGGER.error(STRINGS[0] + record.getName());
            return false;
        }

        ImageResource descriptor = images.getResource(ImageKind.PRIMARY);

        BufferedImage black = new BufferedImage(
                descriptor.getWidth(),
                descriptor.getHeight(),
                cached.getType()
        );

        // clear frame with black
        {
            Graphics2D g1 = black.createGraphics();
            g1.setColor(Color.black);
            g1.fillRect(0, 0, black.getWidth(), black.getHeight());

            // copy over
            double v = (double) black.getWidth() * cached.getHeight() / sw;
            g1.drawImage(cached,
                    0, 0, black.getWidth(), (int) v,
                    0, 0, sw, cached.getHeight(),
                    Color.black,
                    null);

            g1.dispose();
        }

        debugImage(black, STRINGS[16] + sw + "" + black.getHeight());

        final BufferedImage croppedImage =
                black;

        File cropped = images.getPath(ImageKind.PRIMARY).toFile();
        if (!ImageWriter.write(croppedImage, cropped, ImageFormat.forFile(cropped)))
            throw new IOException(STRINGS[17] + cropped.toString());

        // generate and store thumbnail
        BufferedImage thumbnailImage =
                ImageWriter.scale(croppedImage, Preset.THUMBNAIL.getWidth(), Preset.THUMBNAIL.getHeight());

        File thumbnail = images.getPath(ImageKind.THUMBNAIL).toFile();
        if (!ImageWriter.write(thumbnailImage, thumbnail, ImageFormat.forFile(thumbnail)))
            throw new IOException(STRINGS[8] + thumbnail.toString());

        // reload records


        record.load(
                LoadMode.RELOAD,
                new ImageKind[]{ImageKind.PRIMARY}
        );

        record.load(
                LoadMode.RELOAD,
                new ImageKind[]{ImageKind.THUMBNAIL}
        );

        BufferedImage grayscale = images.derive(ImageKind.GRAYSCALE, thumbnailImage);

        File grayscaleFile = images.getPath(ImageKind.GRAYSCALE).toFile();
        debugImage(grayscale, this.entry.getName() + STRINGS[6]);
        if (!ImageWriter.write(grayscale, grayscaleFile, ImageFormat.forFile(grayscaleFile)))
            throw new IOException(STRINGS[8] + grayscaleFile.toString());

        BufferedImage edges = images.derive(ImageKind.EDGES, croppedImage);

        File edgeFile = images.getPath(ImageKind.EDGES).toFile();
        debugImage(edges, this.entry.getName() + STRINGS[9]);
        if (!ImageWriter.write(edges, edgeFile, ImageFormat.forFile(edgeFile)))
            throw new IOException(STRINGS[8] + edgeFile.toString());

        return true;
    }

    private BufferedImage rotateImage(BufferedImage srcImg, double rotation) {
        return ImageWriter.rotate(srcImg, (float) normalizeAngle(rotation));
    }

    private double normalizeAngle(double angle) {
        // fract
        final double r = angle / (Math.PI * 2);

        return r - Math.floor(r);
    }

    /**
     * Copies the contents of the source directory to the destination directory
     */
    private boolean copyTree(Path srcPath, Path dstPath, boolean deleteriously) {
        AppPaths.prepareDirectory(dstPath, deleteriously);

        TreeCopier visitor = new TreeCopier(this,
                srcPath, dstPath);
        try {
            Files.walkFileTree(srcPath, visitor);
        } catch (IOException e) {
            Log.LOGGER.error(STRINGS[10]);
            Log.LOGGER.error(Log.describe(e));
            return false;
        }

        return true;
    }

    private ImageMarker rightPreview, leftPreview;

    void setLeftPreview(ImageMarker handle) {
        leftPreview = handle;
        updateRotation();
    }

    void setRightPreview(ImageMarker handle) {
        rightPreview = handle;
        updateRotation();
    }

    private void updateRotation() {
        boolean enabled = leftPreview != null && rightPreview != null;

        enabledSetter.accept(enabled);
        if (enabled) {
            rotation = AngleMath.between(leftPreview, rightPreview);
            labelSetter.accept(rotation);
        }
    }

    public PhotoRotator(Record entry, Path imageFile) {
        this.entry = entry;
        this.imageFile = imageFile;

        rotation = Double.NaN;
    }

    /**
     * Recursively find all records beneath the input directory, pair each
     * with its rotation file and group them by whether they need exporting.
     */
    public static Map<Boolean,List<PhotoRotator>> groupEntries(CommandParser options) throws IOException {
        try (Stream<Path> paths = Files.walk(options.firstPath)) {
            return paths
                    .filter(Record.fileFilter())
                    .map(path -> new Record(path, null, true))
                    .map(fileMatcher(options.secondPath))
                    .collect(Collectors.groupingBy(l -> l.needsExport(options)));
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    /**
     * For each record, look in the search directory for a file whose name is
     * the record's name followed by one of two suffixes.
     *
     * The first match found (or null) is paired with the record.
     */
    private static Function<Record, PhotoRotator> fileMatcher(Path searchDir) {
        return (record) -> {
            String name = record.getName();

            Path rotationFile;
            try (Stream<Path> paths = Files.walk(searchDir)) {
                rotationFile
                        = paths
                        .filter(path -> {
                            if (path.getFileName()
                                    .toString()
                                    .equalsIgnoreCase(name + STRINGS[15]))
                                return true;

                            if (path.getFileName()
                                    .toString()
                                    .equalsIgnoreCase(name + STRINGS[4]))
                                return true;

                            return false;
                        }).findAny()
                        .orElse(null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }


            return new PhotoRotator(
                    record, rotationFile
            );
        };
    }



    public Record getEntry() {
        return entry;
    }
    private static FormatReader[] bundles;

    public static void setBundles(FormatReader[] bundles) {
        PhotoRotator.bundles = bundles;
    }

    public static FormatReader[] getBundles() {
        return bundles;
    }
}
