/*
 * Scans each directory in a fixed list, groups the positive sizes of the tree's items by depth,
 * and writes a text report next to that directory. scan must run before writeReport, because
 * writeReport reads the buckets and allValues lists that scan fills. The report gives summary
 * statistics for each depth and overall, then two 100-bucket histograms over the overall
 * min-to-max range: one of summed sizes and one of item counts. A failure for one directory is
 * logged and the loop goes on.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public class TreeReport {

    public static void main(String[] ignored) {
        Stream.of(STRINGS[7],
                STRINGS[11],
                STRINGS[8],
                STRINGS[1],
                STRINGS[5],
                STRINGS[10])
                .map(Paths::get)
                .forEach(directory -> {
                    try {
                        Path parent = directory.getParent();
                        Path fileName = directory.getFileName();
                        // Concatenating the Path with the suffix uses its string form, and
                        // resolving against the parent puts the report beside the scanned
                        // directory, not inside it.
                        Path reportPath = parent.resolve(fileName + STRINGS[15]);
                        TreeReport report = new TreeReport(directory);
                        report.scan();
                        report.writeReport(reportPath);
                    } catch (Exception e) {
                        // Catching every Exception here means one bad path, such as a
                        // non-directory the constructor rejects, does not stop the remaining
                        // directories.
                        Log.logger.error(STRINGS[12]);
                        Log.logger.error(Log.stackTraceOf(e));
                    }
                });
    }
    private final Path             dir;
    private final List<List<Long>> buckets   = new ArrayList<>();
    private final List<Long>       allValues = newList();

    TreeReport(final Path dir) {
        if (!dir.toFile().isDirectory()) throw new IllegalArgumentException(STRINGS[16] + dir);
        this.dir = dir;
    }

    private static LongSummaryStatistics summarize(final List<Long> longs) {    //O(n)
        return toLongStream(longs).summaryStatistics();
    }

    static LongStream toLongStream(final List<Long> longs) {
        // Also feeds Histogram.tally; the list is unboxed on a parallel stream.
        return longs.parallelStream().mapToLong(Long::longValue);
    }

    private void writeReport(final Path reportPath) {
        final File destination = reportPath.toFile();
        AppPaths.prepareFile(destination);
        // try-with-resources closes the writer; an IOException from opening the file is logged and
        // the method returns normally.
        try (PrintWriter printWriter = new PrintWriter(new FileWriter(destination))) {

            LongSummaryStatistics y = summarize(allValues);
            List<Long> x = allValues;
            // Histogram widens max by one, so with min 10 and max 109 the range is 100, and value
            // 109 maps to bucket (99/100)*100 = 99, the last of 100.
            Histogram histogram = new Histogram(100, y.getMax(), y.getMin());
            printWriter.println(STRINGS[3]);
            printWriter.println(y);
            for (int i = 0, bucketsSize = buckets.size(); i < bucketsSize; i++) {
                // This local shadows the buckets field and holds only the sizes at depth i.
                List<Long> buckets = this.buckets.get(i);
                LongSummaryStatistics summarize = summarize(buckets);
                String format = MessageFormat.format(STRINGS[13], i, summarize);
                printWriter.println(format);
            }
            printWriter.println();
            printWriter.println(STRINGS[4]);
            histogram.printScale(printWriter);
            for (int i = 0, bucketsSize = buckets.size(); i < bucketsSize; i++) {
                List<Long> longs = buckets.get(i);
                histogram.printSums(printWriter, longs, STRINGS[14] + i);
            }
            printWriter.println();
            histogram.printSums(printWriter, x, STRINGS[17]);
            printWriter.println();
            printWriter.println(STRINGS[6]);
            // The scale is printed again so the counts table gets its own header row.
            histogram.printScale(printWriter);
            for (int i = 0, bucketsSize = buckets.size(); i < bucketsSize; i++) {
                List<Long> buckets = this.buckets.get(i);
                histogram.printCounts(printWriter, buckets, STRINGS[2] + i);
            }
            printWriter.println();
            histogram.printCounts(printWriter, x, STRINGS[9]);
        } catch (IOException e) {
            Log.logger.error(STRINGS[0]);
            Log.logger.error(Log.stackTraceOf(e));
        }
    }

    private static final String[] STRINGS;
    private static final int[]    MASK = {123, 42, 47, 48, 70, 100, 7};

    // string table, stored as two encoded blocks of length-prefixed chunks
    static {
        final String[] decoded = new String[18];
        int count = 0;
        final String[] blocks = {"", ""};
        // Each block's first chunk takes its length from here; every later chunk's length is the
        // single char just before it.
        final int[] firstLengths = {'\'', '\u001e'};
        final int[] keys = {9, 47};
        for (int block = 0; block < blocks.length; block++) {
            final String data = blocks[block];
            final int length = data.length();
            int chunkLength = firstLengths[block];
            int offset = 0;
            while (true) {
                decoded[count++] = decode(data.substring(offset, offset + chunkLength), keys[block]);
                offset += chunkLength;
                if (offset >= length) break;
                chunkLength = data.charAt(offset);
                offset++;
            }
        }
        STRINGS = decoded;
    }

    private static String decode(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            // Each char is XORed with the block key and the mask entry for its position modulo 7.
            chars[index] = (char) (chars[index] ^ (key ^ MASK[index % 7]));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private void scan() {    //O(n)

        //instantiate the buckets concurrent lists
        Filter2 tree = new Loader<>(Filter2.class, dir).load();
        // One list for each depth from 0 to maxDepth, so visitNode can index buckets directly by
        // an item's depth.
        List<List<Long>> collect = IntStream.range(0, tree.maxDepth() + 1)
                                            .mapToObj(i -> createBucket(i))
                                            .collect(Collectors.toList());
        buckets.addAll(collect);
        tree.root().walk(ColorMode2.DEPTH_FIRST, this::visitNode, new Range(), false);
    }

    private List<Long> createBucket(final int i) {
        return newList();
    }

    private List<Long> newList() {
        // Collections.synchronizedList makes each add call from visitNode run under the list's
        // lock.
        return Collections.synchronizedList(new ArrayList<>());
    }

    private boolean visitNode(Handle handle) {
        Item4 item = (Item4) handle;
        final long size = item.getSize();
        try {
            // Items with a size of zero or less are left out of both the overall list and their
            // depth bucket.
            if (size > 0) {
                allValues.add(size);
                buckets.get(item.depth()).add(size);
            }
            return true;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }



}
