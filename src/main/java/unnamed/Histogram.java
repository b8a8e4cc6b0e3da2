package unnamed;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.IntFunction;
import java.util.function.LongConsumer;
import java.util.function.ObjLongConsumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class Histogram {

    private        long min;
    private        long max;
    private        int  bucketCount;
    private static final String[] STRINGS;
    private static final int[]    MASK = {71, 91, 53, 65, 39, 114, 109};

    // string table, stored as two encoded blocks of length-prefixed chunks
    static {
        final String[] decoded = new String[4];
        int count = 0;
        final String[] blocks = {"", ""};
        final int[] firstLengths = {'\u0003', '\u0007'};
        final int[] keys = {10, 57};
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
            chars[index] = (char) (chars[index] ^ (key ^ MASK[index % 7]));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public void printScale(final PrintWriter printWriter) {
        double bucketWidth = (max - min) / (double) bucketCount;
        IntFunction<String> indexedBucketScale = i -> {
            int low = (int) Math.ceil(min + i*bucketWidth);
            int high = (int) Math.floor(min+bucketWidth + i*bucketWidth);
            return MessageFormat.format(STRINGS[0], low, high);
        };
        List<String> histogramSegments
                = IntStream.range(-1, bucketCount)
                           .mapToObj(indexedBucketScale)
                           .collect(Collectors.toList());
        histogramSegments.set(0, STRINGS[3]);
        printWriter.println(String.join("", histogramSegments));
    }

    public void printSums(final PrintWriter printWriter, final List<Long> longs, final String title) {
        List<String> sums = tally(longs, (atomicLong, number) -> atomicLong.addAndGet(number));
        printWriter.println(MessageFormat.format(STRINGS[1], title, String.join("", sums)));
    }

    public void printCounts(final PrintWriter printWriter, final List<Long> longs, final String title) {
        List<String> sums = tally(longs, (atomicLong, number) -> atomicLong.incrementAndGet());
        printWriter.println(MessageFormat.format(STRINGS[2], title, String.join("", sums)));
    }

    private List<String> tally(final List<Long> longs, final ObjLongConsumer<AtomicLong> sumTallyConsumer) {
        final AtomicLong[] sums = IntStream.range(0, bucketCount)
                                           .mapToObj(index -> new AtomicLong(0))
                                           .toArray(AtomicLong[]::new);
        final double limit = max - min;
        LongConsumer tallyInBucket = number -> {
            int bucketIndex = (int) (((number - min)/limit)*bucketCount);
            sumTallyConsumer.accept(sums[bucketIndex], number);
        };
        TreeReport.toLongStream(longs).forEach(tallyInBucket);
        return Stream.of(sums).map(AtomicLong::toString).collect(Collectors.toList());
    }

    private int[]  binCounts;
    private double binWidth;
    private double origin;

    /** A histogram of bucketCount bins of the width from the origin on; it grows for values past its end. */
    public Histogram(final int bucketCount, final double binWidth, final double origin) {
        this.bucketCount = bucketCount;
        this.binWidth = binWidth;
        this.origin = origin;
        this.binCounts = new int[Math.max(0, bucketCount)];
    }

    /** Counts the value in its bin; values below the origin are not counted. */
    public void add(final double value) {
        if (value < origin) return;
        final int bin = (int) ((value - origin) / binWidth);
        if (bin >= binCounts.length) binCounts = java.util.Arrays.copyOf(binCounts, bin + 1);
        binCounts[bin]++;
    }

    /** @return the number of bins */
    public int count() {
        return binCounts.length;
    }

    /** @return the number of values counted in the bin */
    public int get(final int bin) {
        return binCounts[bin];
    }

    public Histogram(final int bucketCount,
                     final long max,
                     final long min) {
        this.bucketCount = bucketCount;
        this.min = min;
        this.max = max+1;
    }

}
