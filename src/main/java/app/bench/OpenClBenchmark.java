/*
 * Runs one OpenCL benchmark chosen in main and times it once per tag and run, then prints a table
 * of run times, per-tag averages and percentages relative to the first tag. All benchmark methods
 * share the static context cl, which main creates and initializes before any of them runs and
 * releases after printing. Each benchmark builds the program only when cl has none, creates a
 * kernel, allocates buffers, binds arguments in the kernel's parameter order, uploads, enqueues,
 * and returns elapsed milliseconds or a negative error code. Every message, file name, kernel name
 * and format comes from the strings table that the static initializer fills.
 */
package app.bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import lombok.SneakyThrows;
import unnamed.ImageFormat;
import unnamed.ImageWriter;
import unnamed.Log;

/**
 * Benchmarks copying, memory read/write performance.
 */
public class OpenClBenchmark {
    /**
     * Shared by every benchmark method and dereferenced without a null check, so it must be set
     * and initialized in main before any of them is called.
     */
    private static ClContext cl;

    /**
     * Each branch sets the run count, column labels, the tags passed to the benchmark function,
     * and the function itself. If no branch matches, tags stays empty, so no benchmark runs and
     * the table rows print empty.
     */
    public static void main(String[] args) {
        Log.init(strings[72]);
        cl = ClContext.create();
        if (!cl.initialize()) {
            Log.logger.error(strings[25]);
            return;
        }

        String[] labels = new String[0];
        String[] tags = new String[0];
        Function<String, Long> runBenchmark = OpenClBenchmark::unsupported;
        int runs = 1;
        String benchmark = strings[69];
        if (benchmark.equals(strings[56])) {
            runs = 5;
            labels = new String[]{ strings[41] };
            tags = new String[]{ strings[1] };
            runBenchmark = OpenClBenchmark::measureBandwidth;
        } else if (benchmark.equals(strings[48])) {
            runs = 1;
            labels = new String[]{ strings[78], strings[33] };
            tags = new String[]{ strings[26], strings[5] };
            runBenchmark = OpenClBenchmark::measureReduction;
        } else if (benchmark.equals(strings[69])) {
            runs = 1;
            labels = new String[]{ strings[71], strings[32] };
            tags = new String[]{ strings[12], strings[43] };
            runBenchmark = OpenClBenchmark::renderImage;
        } else if (benchmark.equals(strings[50])) {
            runs = 10;
            labels = new String[]{ strings[9], strings[73], strings[57] };
            tags = new String[]{ strings[75], strings[4], strings[15] };
            runBenchmark = OpenClBenchmark::runBufferCopy;
        }

        // Indexed [tag][run]. A run that returns zero or less stops further runs for that tag, and
        // the unfilled slots stay 0. Those zeros still count in the average: runs = 5 with results
        // {120, 110, -3, 0, 0} averages to 45.4.
        final long[][] results = new long[tags.length][runs];
        final float[] averages = new float[tags.length];

        // Tags run from last to first; results are still stored at each tag's own index.
        for (int i = tags.length - 1; i >= 0; i--) {
            int run = 0;
            while (true) {
                if (run < runs) {
                    results[i][run] = runBenchmark.apply(tags[i]);
                    if (results[i][run] <= 0) {
                        break;
                    }
                    run++;
                } else {
                    break;
                }
            }
        }

        System.out.println();
        for (int i = 0; i < labels.length; i++) {
            System.out.print(labels[i]);
        }

        System.out.println();
        // One printed row per run, with one column per tag.
        for (int run = 0; run < runs; run++) {
            for (int i = 0; i < tags.length; i++) {
                System.out.printf(strings[55], results[i][run]);
            }
            
            System.out.println();
        }
        
        for (int i = 0; i < tags.length; i++) {
            System.out.print(strings[3]);
        }
        
        System.out.println();
        for (int i = 0; i < tags.length; i++) {
            averages[i] = average(results[i]);
            System.out.printf(strings[67], averages[i]);
        }
        
        System.out.println();
        for (int i = 0; i < tags.length; i++) {
            // Each average is shown as a percentage of the first tag's average. For example,
            // averages {200, 150} print 100 and 75. With a zero first average, float division
            // yields infinity or NaN instead of throwing.
            System.out.printf(strings[44], 100 * averages[i] / averages[0]);
        }
        
        System.out.println();
        // The context is released only after every benchmark has finished.
        cl.release();
        System.out.println(strings[76]);
    }

    /**
     * Sums into a float, so very large totals lose precision. An empty array gives 0/0, which is
     * NaN.
     */
    public static float average(long[] values) {
        float sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        return sum / values.length;
    }

    /**
     * Fallback for an unknown benchmark id.
     */
    public static long unsupported(String test) {
        // Returning 0 makes main stop repeating the current tag, because main treats any result of
        // zero or less as a failure.
        Log.logger.error(strings[16]);
        return 0;
    }

    /**
     * Runs a simple buffer copy benchmark.
     *
     * @return the elapsed time in milliseconds, or a negative error code
     */
    @SneakyThrows
    public static long runBufferCopy(String test) {
        // The grid has 7000 x 2000 = 14,000,000 cells. Buffer length and global size come from
        // cl.roundUp(32, ...) of that count.
        int width = 7000;
        int height = 2000;

        final CLProgram program = cl.getProgram();
        
        final int elements = cl.roundUp(32, width * height);

        // Sources are added and built only when the context holds no program. A failed build
        // releases the whole context and returns -2.
        if (program == null) {
            cl.addSourceFile(strings[17]);
            cl.addSource(strings[0], "");
            CLProgram p = cl.build(strings[63]);
            if (p == null) {
                cl.release();
                return -2;
            }
        }
        
        // The tag passed in by main is used directly as the kernel name. A missing kernel releases
        // the context and returns -3.
        ClKernel kernel = cl.createKernel(test);
        if (kernel == null) {
            cl.release();
            return -3;
        }

        // The array has the rounded element count, but only the first width*height entries are set
        // to 1, so any padding stays 0.
        final int[] values = new int[elements];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                values[x + y * width] = 1;
            }
        }
        ClBuffer A = null;
        ClBuffer R = null;

        try {
            // A is the read-write input and R the write-only output, each holding elements ints.
            // putInts fills A's host-side buffer only; the device copy is made by writeBuffer
            // after the arguments are bound.
            A = cl.createBuffer(elements, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            R = cl.createBuffer(elements, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
            A.putInts(values);

            // Arguments are bound by position, so this order (width, height, A, R) must match the
            // kernel's parameter list.
            kernel.resetArgs();
            kernel
                .putInt(width)// WIDTH
                .putInt(height)// HEIGHT
                .putBuffer(A)// A
                .putBuffer(R);// R
        } catch (Exception e) {
            Log.logger.error(strings[47] + e.getMessage() + "\n" + Log.stackTrace(e));
            cl.releaseBuffer(A);
            cl.releaseBuffer(R);
            return -1;
        }
        
        cl.writeBuffer(A, true);
        
        // The global size must be a whole multiple of the device's maximum work-group size, or the
        // method returns -4. For instance, with a maximum of 256, 14,000,000 leaves a remainder of
        // 128 and fails, while a maximum of 64 divides it exactly.
        if (elements % cl.maxWorkGroupSize() != 0) {
            Log.logger.error(strings[64]);
            cl.release();
            return -4;
        }

        // The timed span covers all 20 enqueues plus cl.finish, so it lasts until the queue has
        // drained. The readBuffer of R comes after, so that transfer is not counted.
        final long start = System.currentTimeMillis();

        try {
            for (int i = 0; i < 20; i++) {
                kernel.enqueue(0, elements, 0); // buffer size in int32s
            }
        } catch (Exception e) {
            Log.logger.error(strings[51] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }

        cl.finish();
        final long elapsed = System.currentTimeMillis() - start;

        cl.readBuffer(R, true);

        System.out.println(strings[74] + elapsed + strings[49]);

        final int[] badValues = new int[width * height];
        cl.releaseProgram();
        return elapsed;
    }

    /**
     * Runs an image rendering benchmark.
     *
     * @return the elapsed time in milliseconds, or a negative error code
     */
    @SneakyThrows
    public static long renderImage(String test) {
        // Same build-once pattern as runBufferCopy, with more source files and a different build
        // option string.
        final CLProgram program = cl.getProgram();
        
        if (program == null) {
            cl.addSource(strings[37], "");
            cl.addSourceFile(strings[34]);
            cl.addSourceFile(strings[11]);
            cl.addSourceFile(strings[10]);
            cl.addSourceFile(strings[19]);
            cl.addSourceFile(strings[18]);
            CLProgram p = cl.build(strings[14]);
            if (p == null) {
                cl.release();
                return -2;
            }
        }

        ClKernel render = cl.createKernel(test);
        if (render == null) {
            cl.release();
            return -3;
        }

        // The image is converted to int ARGB so that its raster's DataBufferInt cast below holds
        // and its pixel ints can go straight into C.
        final BufferedImage bufferedImage = ImageWriter.toIntArgb(ImageWriter.read(strings[29]));
        
        final int width = bufferedImage.getWidth(), height = bufferedImage.getHeight();
        // totalPixels is the kernel-adjusted global size, so it can exceed width*height. Every
        // per-pixel buffer is sized by it.
        final int totalPixels = cl.globalSize(render, width * height);
        
        // Thirteen 4-byte slots (1 + 2 * 6) give 52 bytes. The writes below fill exactly 13 slots:
        // 3 ints, 4 floats, 2 ints and 4 floats.
        final int paramLength = 1 + 2 * 6;
        final float[] identity = new float[]{ 1, 0, 0, 0,
                                          0, 1, 0, 0,
                                          0, 0, 1, 0,
                                          0, 0, 0, 1 };// MATRIX
        // Each element of F is a 7 * 4 = 28-byte struct, with one element per global work item.
        final int imageSizeBytes = 7 * 4;
        final ClBuffer B;
        final ClBuffer C;
        final ClBuffer P;
        final ClBuffer M;
        final ClBuffer F;
        
        try {
            // B holds one float result per pixel, C holds four uchar channels per pixel, M holds
            // the 16-float identity matrix, and F is device-side scratch that is never read back.
            B = cl.createTypedBuffer(totalPixels, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
            C = cl.createBuffer(totalPixels, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
            P = cl.createByteBuffer(paramLength, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
            M = cl.createTypedBuffer(identity.length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
            F = cl.createStructBuffer(totalPixels, imageSizeBytes, CLMemory.Mem.READ_WRITE);
            C.putInts(((DataBufferInt) bufferedImage.getRaster().getDataBuffer()).getData());
        } catch (Exception e) {
            Log.logger.error(strings[70] + e.getMessage() + "\n" + Log.stackTrace(e));
            cl.releaseProgram();
            return -4;
        }
        
        try {
            // The parameters are written through P's host ByteBuffer. Rewinding first makes the
            // writes start at byte 0. Rewinding afterwards leaves the position at 0 for the
            // upload.
            final ByteBuffer params = (ByteBuffer) P.getBuffer();
            params.rewind();
            params.putInt(2);
            params.putInt(3408);
            params.putInt(4);
            params.putFloat(2.0f);
            params.putFloat(0);
            params.putFloat(0);
            params.putFloat(1.5f);
            params.putInt(3408);
            params.putInt(4);
            final float warpStrength = 0.5f, emissionThreshold = 0.4999f;
            params.putFloat(0);
            params.putFloat(0);
            params.putFloat(warpStrength);
            params.putFloat(emissionThreshold);
            params.rewind();
        } catch (Exception e) {
            Log.logger.error(strings[42] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }
        
        try {
            M.putFloats(identity);
            // Positional binding: B, C, P, F, M, width, height must match the kernel's parameters
            // in this order.
            render.resetArgs();
            render
                    .putBuffer(B)
                    .putBuffer(C)
                    .putBuffer(P)
                    .putBuffer(F)
                    .putBuffer(M)
                    .putInt(width)
                    .putInt(height);
        } catch (Exception e) {
            Log.logger.error(strings[20] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }

        // These writes are non-blocking; they are queued ahead of the render kernel.
        cl.writeBuffer(C, false);
        cl.writeBuffer(M, false);
        cl.writeBuffer(P, false);

        // channel only changes the output file name; the kernel itself is chosen by the test name.
        final int channel;
        if (test.equals(strings[45])) {
            channel = 2;
        } else {
            channel = 1;
        }
        // elapsed is taken as soon as enqueue returns. The blocking read of B happens after the
        // measurement.
        long start = System.currentTimeMillis();
        try {
            render.enqueue(0, totalPixels, 0);
        } catch (Exception e) {
            Log.logger.error(strings[62] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }

        long elapsed = System.currentTimeMillis() - start;
        System.out.println(strings[59] + elapsed + strings[49]);
        cl.readBuffer(B, true);
        
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        
        // Each float result is mapped to a colour: zero black, +infinity cyan, -infinity red,
        // positive green, negative yellow. NaN fails every comparison before it, so it reaches the
        // isNaN test and becomes gray. Only the first width*height results are drawn; padding
        // entries are ignored.
        FloatBuffer buffer = (FloatBuffer) B.getBuffer();
        for (int i = 0; i < width * height; i++) {
            final float v = buffer.get(i);
            int x = i % width, y = i / width;
            
            if (v == 0) out.setRGB(x, y, Color.BLACK.getRGB());
            else if (v == Float.POSITIVE_INFINITY) out.setRGB(x, y, Color.CYAN.getRGB());
            else if (v == Float.NEGATIVE_INFINITY) out.setRGB(x, y, Color.RED.getRGB());// RED
            else if (v > 0) out.setRGB(x, y, Color.GREEN.getRGB());
            else if (v < 0) out.setRGB(x, y, Color.YELLOW.getRGB());
            else if (Float.isNaN(v)) out.setRGB(x, y, Color.GRAY.getRGB());
            else out.setRGB(x, y, Color.WHITE.getRGB());
        }

        // Device buffers are released before the PNG is written, because the image data is already
        // on the host.
        cl.releaseBuffer(B);
        cl.releaseBuffer(C);
        cl.releaseBuffer(P);
        cl.releaseBuffer(M);
        cl.releaseBuffer(F);
        
        // The file name is built from two table entries, the channel number and the PNG extension.
        ImageWriter.write(out, strings[6] + strings[8] + channel + ImageFormat.PNG.extension(), ImageFormat.PNG);
        return elapsed;
    }

    /**
     * Runs a buffer copy bandwidth benchmark.
     *
     * @return the elapsed time in milliseconds, or a negative error code
     */
    @SneakyThrows
    public static long measureBandwidth(String test) {
        // 16 * 1024 * 1024 = 16,777,216 ints, which is 64 MiB per buffer.
        int size = 16 * 1024 * 1024;

        final ClKernel write = cl.createKernel(strings[30]);
        final ClKernel write6 = cl.createKernel(strings[61]);
        cl.createKernel(strings[60]);
        // The global size is derived from the write kernel and the requested size, and both
        // buffers are sized by it.
        final int globalSize = cl.globalSize(write, size);

        final CLProgram program = cl.getProgram();
        ClBuffer A, B;
        if (program == null) {
            cl.clearSources();
            cl.addInclude(strings[36]);
            cl.addSourceFile(strings[46]);
            cl.addSource(strings[2], "");
            CLProgram p = cl.build(strings[65]);
            if (p == null) {
                Log.logger.error(strings[23]);
                return -1;
            }
        }
        // The clock starts before buffer allocation, so the result covers allocation, all four
        // rounds and the final releases.
        final long start = System.currentTimeMillis();
        
        try {
            A = cl.createBuffer(globalSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            B = cl.createBuffer(globalSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
        } catch (Exception e) {
            Log.logger.error(strings[52] + e.getMessage() + "\n" + Log.stackTrace(e));
            cl.releaseProgram();
            return -4;
        }
        
        // Each round refills A on the host, binds write to (1, A) and write6 to (2, A), uploads A,
        // runs write and write6 on A, then write on B, and ends with a blocking read of A.
        for (int round = 0; round < 4; round++) {
            System.out.printf(strings[13], round);

            final IntBuffer buffer = (IntBuffer) A.getBuffer();
            buffer.rewind();
            for (int i = 0; i < globalSize; i++) {
                buffer.put(round, 0);
            }
            
            try {
                write.resetArgs();
                write.setInt(0, 1);
                write.setBuffer(1, A);

                write6.resetArgs();
                write6.setInt(0, 2);
                write6.setBuffer(1, A);
            }
            catch(Exception e){
                Log.logger.error(strings[77] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -3;
            }
            cl.writeBuffer(A, false);
            // Same work-group divisibility rule as the copy benchmark; a failure releases the
            // context and returns -4.
            if (globalSize % cl.maxWorkGroupSize() != 0) {
                Log.logger.error(strings[24]);
                cl.release();
                return -4;
            }
            try {
                write.enqueue(0, globalSize, 0); // buffer size in int32s
                write6.enqueue(0, globalSize, 0); // buffer size in int32s
                // Rebinding write to B does not affect its earlier launch on A, because OpenCL
                // fixes a kernel's argument values when the kernel is enqueued.
                write.resetArgs();
                write.setInt(0, 1);
                write.setBuffer(1, B);
                write.enqueue(0, globalSize, 0);
                cl.readBuffer(A, true);
            } catch (Exception e) {
                Log.logger.error(strings[21] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -3;
            }
        }
        cl.releaseBuffer(B);
        cl.releaseBuffer(A);
        cl.releaseProgram();

        return System.currentTimeMillis() - start;
    }

    /**
     * Returns the float's IEEE bits in big-endian order; each (byte) cast keeps only the low 8
     * bits of the shifted value. For example, 1.0f has bits 0x3F800000 and gives {0x3F, 0x80,
     * 0x00, 0x00}.
     */
    public static byte[] toBytes(float data) {
        int bits = Float.floatToIntBits(data);
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (bits >> 24);
        bytes[1] = (byte) (bits >> 16);
        bytes[2] = (byte) (bits >> 8);
        bytes[3] = (byte) bits;
        return bytes;
    }
    
    /**
     * Runs an int sum reduction benchmark.
     *
     * @return the elapsed time in milliseconds, or a negative error code
     */
    @SneakyThrows
    public static long measureReduction(String test) {
        // The input holds 2 * 1024 = 2048 ints before the global-size adjustment.
        final int size = 2 * 1024;
        final ClKernel sum = cl.createKernel(strings[27]);
        final ClKernel write = cl.createKernel(strings[28]);
        final int globalSize = cl.globalSize(sum, size);
        final int maxWorkSize = cl.maxWorkGroupSize();
        final int sumSize = 4;
        // Each work group covers a quarter of the maximum work-group size and yields one partial
        // sum. For example, a maximum of 256 gives groupSize 64, and a global size of 2048 then
        // gives 32 sums. A maximum below 4 makes groupSize 0, and the division throws
        // ArithmeticException.
        final int groupSize = maxWorkSize / sumSize, sums = globalSize / groupSize;

        final CLCommandQueue queue = cl.getQueue();
        final CLProgram program = cl.getProgram();
        if (program == null) {
            cl.clearSources();
            cl.addInclude(strings[58]);
            cl.addSourceFile(strings[31]);
            cl.addSource(strings[39], "");
            CLProgram p = cl.build(strings[54]);
            if (p == null) {
                Log.logger.error(strings[35]);
                return -2;
            }
        }

        ClBuffer A, R;
        try {
            A = cl.createBuffer(globalSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            R = cl.createBuffer(sums, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
        } catch (Exception e) {
            Log.logger.error(strings[53] + e.getMessage() + "\n" + Log.stackTrace(e));
            cl.releaseProgram();
            return -4;
        }
        
        try {
            // sum is bound to (1, A). write is bound to (A, R) plus a local scratch argument sized
            // by groupSize, so both kernels share A.
            sum.resetArgs();
            sum
                    .putInt(1)
                    .putBuffer(A);

            write.resetArgs();
            write
                    .putBuffer(A)
                    .putBuffer(R)
                    .putLocal(groupSize);
        } catch (Exception e) {
            Log.logger.error(strings[38] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -3;
        }

        final long start = System.currentTimeMillis();
        
        try {
            // The blocking upload of A is inside the timed span. Both kernels run with local size
            // groupSize, and queue.finish waits for them before elapsed is taken.
            cl.writeBuffer(A, true);
            sum.enqueue(0, globalSize, groupSize);
            write.enqueue(0, globalSize, groupSize); // buffer size in int32s
        } catch (Exception e) {
            Log.logger.error(strings[22] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -4;
        }

        queue.finish();
        final long elapsed = System.currentTimeMillis() - start;
        // The partial sums in R are read after timing ends.
        cl.readBuffer(R, true);
        int total = 0;

        IntBuffer R2 = (IntBuffer) R.getBuffer();
        R2.rewind();
        // The host prints each group's partial result and adds them into total. int addition wraps
        // on overflow.
        for (int i = 0; i < sums; i++) {
            final int v = R2.get(i);
            System.out.printf(strings[40], v);
            total += v;
        }

        System.out.printf(strings[66], total);
        
        cl.releaseProgram();

        System.out.println(strings[68] + elapsed + strings[7]);
        return elapsed;
    }

    /**
     * Holds the 79 strings that the rest of the class uses by index; the static block below builds
     * it.
     */
    private static final String[] strings;
    static {
        // Entries are XOR-masked; after the first entry of each part, every entry is preceded by its length char
        final int[] mask = {30, 80, 52, 42, 83, 84, 126};
        // The data is decoded in two parts, each with its own starting entry length and key. Every
        // entry after the first is preceded by one char that holds its length. Each char is XORed
        // with key ^ mask[k % 7], so the mask repeats every 7 chars within an entry.
        String[] decoded = new String[79];
        int count = 0;
        String data = "";
        int length = 3;
        int key = 32;
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            // pos starts one before the entry, and the increment moves it onto the entry's first
            // char. The first entry of a part starts at 0. After an entry, pos lands on the next
            // length char, and the next pass skips over it.
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int k = 0;
            do {
                chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
                k++;
            } while (k < chars.length);
            // Decoded entries are interned and stored in order, so an entry's position is its
            // index in strings.
            decoded[count++] = new String(chars).intern();
            pos += length;
            // If more data follows, the char at pos becomes the next entry's length. Otherwise the
            // loop moves to the second part, or stops if it has already done so.
            if (pos < data.length()) {
                length = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            length = 17;
            key = 34;
            pos = -1;
        }
        strings = decoded;
    }
}
