/*
 * Runs one image record through loading, tile analysis and cleanup, and reports each step to a
 * logger and to the window's log area. prepare loads the record and finish releases it, so
 * generateTiles, which reads the record's images, belongs between them. generateTiles turns
 * per-level line counts into tileset points and then into position-sorted segments. It selects
 * segments under a height limit and stores the resulting lower and upper bound as record
 * properties. deleteStaleFiles removes suffixed files beside the original image and resets two
 * properties. Log texts, file suffixes and property keys are looked up by fixed index in a static
 * table filled once at class load.
 */
package unnamed;

import geom.Point2;
import geom.Point2d;
import geom.Segment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import media.ImageData;
import app.fs.ImageResource;
import app.fs.ImageSource;
import app.fs.LoadMode;

import org.apache.commons.io.FilenameUtils;

class TileGenerator {
    final ImageRecord project;
    final MainWindow panel;
    double progress;
    /**
     * Table of 28 entries, read only by fixed index throughout the class.
     */
    private static final String[] strings;

    static {
        // count is shared by both loops, so the second block's parts are stored right after the
        // first block's.
        String[] table = new String[28];
        int count = 0;

        // Every part after the first is preceded by a character holding its length
        String packed = "";
        int packedLength = "".length();
        // The first part has no length character in front of it, so its length is given here;
        // every later length is read from the packed text itself.
        int partLength = 7;
        // Starts at -1 because each pass increments index first, which steps over the length
        // character before each later part and lands on 0 for the first part.
        int index = -1;
        while (true) {
            index++;
            // With partLength 7 and index 0, characters 0 to 6 are taken, index moves to 7, the
            // length character there is read, and the next pass starts at 8.
            table[count++] = decode(packed.substring(index, index + partLength), 17);
            index += partLength;
            // Stops when no character is left to serve as another length prefix.
            if (index >= packedLength) {
                break;
            }
            partLength = packed.charAt(index);
        }

        // The second block has the same layout, with a first length of 2 and key 101.
        packed = "";
        packedLength = "".length();
        partLength = 2;
        index = -1;
        while (true) {
            index++;
            table[count++] = decode(packed.substring(index, index + partLength), 101);
            index += partLength;
            if (index >= packedLength) {
                break;
            }
            partLength = packed.charAt(index);
        }

        strings = table;
    }

    /**
     * XORs every character of the part with the key and a position-dependent mask.
     * The first character is always processed.
     */
    private static String decode(String part, int key) {
        // The mask repeats every seven characters, so positions 1 and 8 are XORed with the same
        // value key ^ mask[1].
        final int[] mask = {33, 55, 18, 87, 55, 118, 2};
        char[] chars = part.toCharArray();
        int i = 0;
        // Requires a non-empty part, because the body runs once before the length check.
        do {
            chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            i++;
        } while (i < chars.length);
        // Interning lets equal decoded texts share one instance.
        return new String(chars).intern();
    }

    public TileGenerator(final MainWindow parent, final ImageRecord rec) {
        panel = parent;
        progress = 0.0;
        // A null record fails here at construction, not later during a run; the parent window is
        // not checked.
        project = Objects.requireNonNull(rec);
    }

    public void prepare() {
        try {
            String start = (strings[2] + project.getName());
            Log.logger.info(start);
            //noinspection HardcodedLineSeparator
            panel.logArea.append(start + "\n");

            // An IOException from loading is logged and swallowed, so the closing message is still
            // written and the caller is not told.
            project.load();
        } catch (final IOException e) {
            Log.logger.error(strings[6] + project.getName());
            Log.logger.error(Log.formatException(e));
        }

        String finish = (strings[14] + project.getName());
        Log.logger.info(finish);
        //noinspection HardcodedLineSeparator
        panel.logArea.append(finish + "\n");
    }

    public void finish() {
        String start = (strings[23] + project.getName());
        Log.logger.info(start);
        //noinspection HardcodedLineSeparator
        panel.logArea.append(start + "\n");

        // Released after the closing log line; generateTiles needs the record's images and should
        // run before this.
        project.release();
    }

    public void generateTiles() {
        final ImageResource modifiedImage = project.getImage(ImageJob.MODIFIED, LoadMode.PRELOAD);
        final ImageResource oldImage = project.getImage(ImageJob.ORIGINAL, LoadMode.PRELOAD);
        try {
            // When ticked, the raw counts, the reduced counts, the tileset and the line data are
            // written next to the original image.
            final boolean writeData = panel.limitCheckBox.isSelected();

            // TOP_MIN and BOTTOM_MIN set how many levels are counted apart at the low and high end
            // of the 0 to 255 range.
            final int TOP_MIN = (Integer) panel.countSpinner.getValue();
            final int BOTTOM_MIN = (Integer) panel.secondCountSpinner.getValue();
            // Both thresholds are fractions that are later multiplied by tx.
            final float TILE_THRESHOLD = Float.parseFloat(MainWindow.stepSpinner.getValue().toString());
            final float GROUP_THRESHOLD = Float.parseFloat(panel.stepField.getText());

            // The MAX value later caps minX and the MIN value floors maxY.
            final int GROUP_BASEWIDTH_MAX = Integer.parseInt(panel.sizeSpinner.getValue().toString());
            final int GROUP_BASEWIDTH_MIN = Integer.parseInt(panel.maxSizeSpinner.getValue().toString());

            final ImageSource nameSource = ImageSource.create(modifiedImage.getImage(), project.getSourceOptions());
            // A is null when the original image is not available.
            @SuppressWarnings("LocalVariableNamingConvention") BufferedImage A = (oldImage.isAvailable())
                                                                                 ? oldImage.getImage()
                                                                                 : null;

            // Fails early when the original image is not available
            A.getWidth();
            A.getHeight();
            LineData lines = new LineData(nameSource, A, project.getLineSettings());

            // One count per level; the loops below index up to 255.
            int[] rawLineCounts = lines.getCounts();
            int lineTotal = (int) lines.getTotal();

            int startCount = 0;
            int endCount = 0;
            String rawCount = "";

            for (int i = 0; i < rawLineCounts.length; i++) {
                // For example, with TOP_MIN 5 and BOTTOM_MIN 10, levels 0 to 5 add to startCount
                // and levels 246 to 255 add to endCount.
                if (i <= TOP_MIN) {
                    startCount += rawLineCounts[i];
                } else if (i >= 256 - BOTTOM_MIN) {
                    endCount += rawLineCounts[i];
                }

                // rawCount gets one line per level, whatever its range.
                rawCount += rawLineCounts[i] + "\n";
            }

            // Lines outside both end ranges; for example, a total of 1000 with 100 at the start
            // and 50 at the end gives 850.
            int tx = lineTotal - startCount - endCount;
            Tileset tileset = new Tileset(new Point2(0.0F, 0.0F), 256, 4, 1.0, false);
            // For example, GROUP_THRESHOLD 0.01 with tx 850 gives a cutoff of 8 after truncation.
            int minTileWidth = (int) ((double) GROUP_THRESHOLD * tx);
            ArrayList<Point2d> linePoints = new ArrayList<>();
            /* Two points per counted line, for every level above the threshold */
            for (int i = TOP_MIN; i < 256 - BOTTOM_MIN; i++) {
                // Levels whose count is at or below the cutoff add no points.
                if (rawLineCounts[i] <= minTileWidth) {
                    continue;
                }

                // Each line adds two points at x = level, so a level with 20 lines adds 40 points.
                for (int j = 0; j < rawLineCounts[i]; j++) {
                    linePoints.add(new Point2d(i, 1.0));
                    linePoints.add(new Point2d(i, 2.0));
                }
            }

            String compressedCount = "";
            for (int i = 0; i < rawLineCounts.length; i++) {
                // Counts minus the cutoff, clamped at zero: with a cutoff of 8, a count of 20
                // gives 12 and a count of 5 gives 0.
                compressedCount += Math.max(rawLineCounts[i] - minTileWidth, 0) + "\n";
            }

            // Points are added, then the tileset is subdivided and pruned before its cells are
            // read below.
            tileset.addPoints(linePoints, 1, null, false, false);
            tileset.subdivide();
            tileset.prune();

            if (writeData) {
                // All output files share the original image's path without its extension.
                String filePrefix = FilenameUtils.removeExtension(oldImage.getPath().toString());

                try {
                    // A FileNotFoundException from either writer is only logged at debug level;
                    // the export and save below still run.
                    PrintWriter writer = new PrintWriter(filePrefix + strings[1]);
                    writer.println(rawCount);
                    writer.close();

                    writer = new PrintWriter(filePrefix + strings[4]);
                    writer.println(compressedCount);
                    writer.close();
                } catch (final IOException e) {
                    Log.logger.debug(Log.formatException(e));
                }

                tileset.export(filePrefix + strings[7], 50);
                lines.save(filePrefix + strings[11]);
            }

            /* Collect the cells into groups */
            List<Segment> groups = new ArrayList<>();

            // Each map entry with cells becomes one Segment: x is the lowest cell position, y the
            // highest, and z the height estimate.
            for (Map.Entry<Integer, List<Cell>> entry : tileset.getCells().entrySet()) {
                List<Cell> subcells = entry.getValue();
				/* If we have no data to generate a cell from, we continue */
                if (CollectionUtil.isEmpty(subcells)) {
                    continue;
                }

                // Cells without points leave these bounds alone, so an entry whose cells are all
                // empty keeps MAX_VALUE and MIN_VALUE.
                int cellMinY = Integer.MAX_VALUE;
                int cellMaxY = Integer.MIN_VALUE;
                int heightEstimate = 0;
                for (Cell cell : subcells) {
                    List<Point2d> points = cell.getPoints();
                    if (CollectionUtil.isEmpty(points)) {
                        continue;
                    }

                    // Half the point count, truncated; because each line gave two points this
                    // comes to about one per line, so 41 points give 20.
                    heightEstimate += (int) (0.5 * points.size());
                    if (cell.getPosition() < cellMinY) {
                        cellMinY = cell.getPosition();
                    }
                    if (cell.getPosition() > cellMaxY) {
                        cellMaxY = cell.getPosition();
                    }
                }

				/* Keep the groups sorted by their lowest position. */
                int index = 0;
                // noinspection ForLoopWithMissingComponent
                for (int i = 0; i < groups.size(); i++, index++) {
                    // index moves with i, so it stops at the first group whose x is not below
                    // cellMinY; ties go in front of existing groups, and if no group matches the
                    // segment is appended.
                    if (cellMinY <= groups.get(i).x) {
                        break;
                    }
                }
                groups.add(index, new Segment(cellMinY, cellMaxY, heightEstimate));
            }

            //number of groups
            int groupNumber = groups.size();
            boolean localFlags[] = new boolean[groupNumber];
            for (int i = 0; i < localFlags.length; i++) {
                localFlags[i] = false;
            }

            //current height
            int groupHeight = 0;
            //height limit for the selected groups
            int minTileHeight = (int) (TILE_THRESHOLD * tx);
            int minX = 0, maxY = 0, c;

            /* From the front, select groups while they fit under the limit, leaving at least one */
            int poolCount = 0;
            // Takes groups from the front while the running sum of z stays strictly below the
            // limit and at least one group stays unselected. For example, with a limit of 100 and
            // z values 30, 40 and 50, it takes 30 and 40, because adding 50 would reach 120.
            for (int i = 0; i < groupNumber; ++i) {
                Segment current = groups.get(i);
                if (groupHeight + current.z < minTileHeight && poolCount + 1 < groupNumber) {
                    groupHeight += current.z;
                    localFlags[i] = true;
                    ++poolCount;
                } else {
                    break;
                }
            }

            //Then the same from the back
            c = groupNumber - 1;
            // Stops at the first group already taken from the front, so the two passes never
            // select a group twice; it uses the same limit, running sum and leave-one rule.
            while (c >= 0 && !localFlags[c] && (groups.get(c).z + groupHeight <
                                                minTileHeight && poolCount + 1 < groupNumber)) {
                Segment current = groups.get(c);

                groupHeight += current.z;
                localFlags[c] = true;
                ++poolCount;
                --c;
            }

            // With no groups, get(0) throws here and the catch below logs it.
            minX = groups.get(0).x;
            maxY = groups.get(groupNumber - 1).y;

            // Each leading selected group moves minX to its upper position y, so minX ends at the
            // top of the last group taken from the front.
            for (int i = 0; i < localFlags.length; i++) {
                Segment current = groups.get(i);
                if (localFlags[i]) {
                    minX = current.y;
                } else {
                    break;
                }
            }

            int q = localFlags.length - 1;
            // Finds the last unselected group from the back; the leave-one rule means one exists
            // whenever there are groups.
            while (q >= 0) {
                if (!localFlags[q]) {
                    Segment current = groups.get(q);
                    maxY = current.y;
                    break;
                }
                --q;
            }

            // Caps minX at the upper limit, whatever the selection produced.
            if (minX > GROUP_BASEWIDTH_MAX) {
                minX = GROUP_BASEWIDTH_MAX;
            }

            // Raises maxY to the lower limit when it falls below it.
            if (maxY < GROUP_BASEWIDTH_MIN) {
                maxY = GROUP_BASEWIDTH_MIN;
            }

            Record properties = project.getProperties();

            String msg =
                    project.getName() + strings[26] + project.getId() + "" + strings[12] + minTileWidth + strings[27] +
                    minTileHeight + strings[8] + groupHeight + strings[19] + minX + (strings[16] + maxY);

            Log.logger.debug(msg);
            panel.logArea.append(msg + "\n");

            // Both bounds are stored as decimal strings under two keys from the table.
            properties.set(strings[24], String.valueOf(minX));
            properties.set(strings[13], String.valueOf(maxY));
        } catch (final Throwable t) {
            Log.logger.error(strings[22] + oldImage + strings[21]);
            Log.logger.error(t.getMessage());
        }

        // Drops both images' pixel data after every run, whether it succeeded or failed.
        modifiedImage.setData((ImageData) null);
        oldImage.setData((ImageData) null);
    }


    /**
     * Each delete result is ignored, and a file that does not exist is skipped.
     */
    public void deleteStaleFiles() {
        Path oldImage = project.getPath(ImageJob.ORIGINAL);

        String baseImageName = FilenameUtils.removeExtension(oldImage.toString());
        try {
            File file = new File(baseImageName + strings[0]);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (final Exception e) {
                // wrapException returns its argument unchanged, so the outer catch logs it and the
                // remaining files are not attempted.
                throw wrapException(e);
            }

            file = new File(baseImageName + strings[3]);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (final Exception e) {
                throw wrapException(e);
            }

            file = new File(baseImageName + strings[18]);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (final Exception e) {
                throw wrapException(e);
            }

            file = new File(baseImageName + strings[17]);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (final Exception e) {
                throw wrapException(e);
            }

            Record properties = project.getProperties();
            // One property is cleared and another is set to a table entry.
            properties.set(strings[9], "");
            properties.set(strings[10], strings[5]);

            String msg = (project.getName() + strings[20]);
            Log.logger.debug(msg);
            panel.logArea.append(msg + "\n");
        } catch (final Exception e) {
            Log.logger.error(strings[15] + oldImage + strings[25]);
            Log.logger.error(e.getStackTrace());
        }
    }

    /**
     * The elapsed value is scaled by 1e-6 and truncated, and the rest stays in input units; for
     * example, 2500000 gives 2 and 500000.0. They are joined with no separator, giving
     * "2500000.0".
     */
    public String formatElapsed(long start, long end) {
        long elapsedTime = end - start;
        int secondsOnly = (int) (elapsedTime * 1e-6);
        double remainder = elapsedTime - 1e6 * secondsOnly;
        return secondsOnly + "" + remainder;
    }

    private static Exception wrapException(final Exception e) {
        return e;
    }
}
