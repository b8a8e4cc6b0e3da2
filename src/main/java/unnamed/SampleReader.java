package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads the records of a layer one by one or in blocks, from the start of the layer on. */
public class SampleReader {

    private final File file;
    private final LayerBase layer;
    private final ByteOrder byteOrder;
    /** Records read so far. */
    public long count;

    public SampleReader(File file, LayerBase layer, ByteOrder byteOrder) {
        this.file = file;
        this.layer = layer;
        this.byteOrder = byteOrder;
    }

    public boolean hasMore() {
        return count < layer.size;
    }

    /** The next record as a sample; its values are read with {@link Sample#value(String)}. */
    public Sample next() throws IOException {
        Sample sample = new Sample();
        sample.position = count;
        sample.tag = nextBlock(1);
        return sample;
    }

    /** The next {@code maxCount} records, fewer (or none) at the end of the layer. */
    public Block nextBlock(int maxCount) throws IOException {
        int columns = layer.columnNames.size();
        int n = (int) Math.max(0, Math.min(maxCount, layer.size - count));
        if (n == 0)
            return new Block(layer.columnNames, new double[0], 0);
        byte[] raw = new byte[n * columns * 8];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(layer.fileOffset + count * columns * 8L);
            in.readFully(raw);
        }
        double[] values = new double[n * columns];
        ByteBuffer.wrap(raw).order(byteOrder).asDoubleBuffer().get(values);
        count += n;
        return new Block(layer.columnNames, values, n);
    }
}
