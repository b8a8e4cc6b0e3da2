package app.bench;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/**
 * An OpenCL memory buffer together with its host-side NIO buffer.
 */
public class ClBuffer {
    private final CLBuffer<? extends Buffer> buffer;

    ClBuffer(CLBuffer<? extends Buffer> buffer) {
        this.buffer = buffer;
    }

    CLBuffer<? extends Buffer> getClBuffer() {
        return buffer;
    }

    /** The host-side buffer: an IntBuffer, FloatBuffer or ByteBuffer. */
    public Buffer getBuffer() {
        return buffer.getBuffer();
    }

    /** Copies values into the host-side buffer, from its start. */
    public void putInts(int[] values) {
        final Buffer b = buffer.getBuffer();
        final IntBuffer ints = b instanceof ByteBuffer ? ((ByteBuffer) b).asIntBuffer() : (IntBuffer) b;
        ints.rewind();
        ints.put(values);
        ints.rewind();
    }

    /** Copies values into the host-side buffer, from its start. */
    public void putFloats(float[] values) {
        final Buffer b = buffer.getBuffer();
        final FloatBuffer floats = b instanceof ByteBuffer ? ((ByteBuffer) b).asFloatBuffer() : (FloatBuffer) b;
        floats.rewind();
        floats.put(values);
        floats.rewind();
    }

    void release() {
        if (!buffer.isReleased()) {
            buffer.release();
        }
    }
}
