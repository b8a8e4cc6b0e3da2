package app.bench;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.jogamp.opencl.CLMemory;

/** Runs kernels on the OpenCL device the way OpenClBenchmark's jobs do. */
class ClContextTest {
    private ClContext cl;

    @BeforeEach
    void open() {
        cl = ClContext.create();
        assertTrue(cl.initialize(), "an OpenCL device (pocl) is needed");
    }

    @AfterEach
    void close() {
        cl.release();
    }

    @Test
    void bufferCopyKernelRuns() {
        cl.addSource("__kernel void copy(int w, int h, __global int* a, __global int* r) {"
                + " int i = get_global_id(0); if (i < w * h) r[i] = a[i] * 2; }", "copy");
        assertNotNull(cl.build(""));
        ClKernel kernel = cl.createKernel("copy");
        int n = cl.roundUp(32, 100);
        ClBuffer a = cl.createBuffer(n, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
        ClBuffer r = cl.createBuffer(n, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = i;
        a.putInts(values);
        kernel.resetArgs();
        kernel.putInt(10).putInt(10).putBuffer(a).putBuffer(r);
        cl.writeBuffer(a, true);
        kernel.enqueue(0, n, 0);
        cl.finish();
        cl.readBuffer(r, true);
        IntBuffer out = (IntBuffer) r.getBuffer();
        assertEquals(2, out.get(1));
        assertEquals(198, out.get(99));
    }

    @Test
    void kernelAskedForBeforeBuildRunsReductionWithLocalMemory() {
        ClKernel sum = cl.createKernel("fill");
        ClKernel reduce = cl.createKernel("reduce");
        int global = cl.globalSize(sum, 100);
        int group = cl.maxWorkGroupSize() / 4, sums = global / group;
        cl.addSource("__kernel void fill(int v, __global int* a) { a[get_global_id(0)] = v; }"
                + "__kernel void reduce(__global int* a, __global int* r, __local int* s) {"
                + " int l = get_local_id(0); s[l] = a[get_global_id(0)]; barrier(CLK_LOCAL_MEM_FENCE);"
                + " if (l == 0) { int t = 0; for (int i = 0; i < get_local_size(0); i++) t += s[i];"
                + " r[get_group_id(0)] = t; } }", "reduce");
        assertNotNull(cl.build(""));
        ClBuffer a = cl.createBuffer(global, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
        ClBuffer r = cl.createBuffer(sums, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
        sum.resetArgs();
        sum.setInt(0, 1);
        sum.setBuffer(1, a);
        reduce.resetArgs();
        reduce.putBuffer(a).putBuffer(r).putLocal(group);
        sum.enqueue(0, global, group);
        reduce.enqueue(0, global, group);
        cl.readBuffer(r, true);
        int total = 0;
        for (int i = 0; i < sums; i++) total += ((IntBuffer) r.getBuffer()).get(i);
        assertEquals(global, total);
    }

    @Test
    void renderParamsAndPixelsWrittenFromJavaReachTheKernel() {
        cl.addSource("__kernel void render(__global float* b, __global uchar4* c, __global int* p, int w) {"
                + " int i = get_global_id(0); if (i < w) b[i] = c[i].z + p[0] * as_float(p[1]); }", "render");
        assertNotNull(cl.build(""));
        ClKernel render = cl.createKernel("render");
        int n = cl.globalSize(render, 2);
        ClBuffer b = cl.createTypedBuffer(n, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
        ClBuffer c = cl.createBuffer(n, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
        ClBuffer p = cl.createByteBuffer(2, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
        c.putInts(new int[] { 0xff030000, 0xff050000 }); // ARGB: red 3 and 5
        ByteBuffer params = (ByteBuffer) p.getBuffer();
        params.rewind();
        params.putInt(2).putFloat(1.5f).rewind();
        render.resetArgs();
        render.putBuffer(b).putBuffer(c).putBuffer(p).putInt(2);
        cl.writeBuffer(c, false);
        cl.writeBuffer(p, false);
        render.enqueue(0, n, 0);
        cl.readBuffer(b, true);
        FloatBuffer out = (FloatBuffer) b.getBuffer();
        assertArrayEquals(new float[] { 6f, 8f }, new float[] { out.get(0), out.get(1) });
    }

    @Test
    void failedBuildAndUnknownKernelGiveNull() {
        cl.addSource("__kernel void broken(", "broken");
        assertNull(cl.build(""));
        assertNull(cl.getProgram());
        cl.clearSources();
        cl.addSource("__kernel void k(__global int* a) { }", "k");
        assertNotNull(cl.build(""));
        assertNull(cl.createKernel("missing"));
    }
}
