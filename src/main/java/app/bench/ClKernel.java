package app.bench;

import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLProgram;

/**
 * A kernel of the context's program, looked up by name. A kernel asked for before the program is
 * built is looked up when it is first used.
 */
public class ClKernel {
    private final ClContext cl;
    private final String name;
    private CLKernel kernel;

    ClKernel(ClContext cl, String name, CLKernel kernel) {
        this.cl = cl;
        this.name = name;
        this.kernel = kernel;
    }

    private CLKernel kernel() {
        if (kernel == null || kernel.isReleased()) {
            final CLProgram program = cl.getProgram();
            if (program == null) {
                throw new IllegalStateException("No program built for kernel " + name);
            }
            kernel = program.createCLKernel(name);
        }
        return kernel;
    }

    /** Starts the argument list again: the next put sets argument 0. */
    public void resetArgs() {
        kernel().rewind();
    }

    public ClKernel putInt(int value) {
        kernel().putArg(value);
        return this;
    }

    public ClKernel putBuffer(ClBuffer buffer) {
        kernel().putArg(buffer.getClBuffer());
        return this;
    }

    /** Sets the next argument to local memory for the given number of 32-bit values. */
    public ClKernel putLocal(int size) {
        kernel().putNullArg(size * 4);
        return this;
    }

    public void setInt(int index, int value) {
        kernel().setArg(index, value);
    }

    public void setBuffer(int index, ClBuffer buffer) {
        kernel().setArg(index, buffer.getClBuffer());
    }

    /**
     * Enqueues the kernel over a 1D range on the context's queue.
     *
     * @param localSize the work-group size, or 0 to let OpenCL choose
     */
    public void enqueue(int offset, int globalSize, int localSize) {
        cl.getQueue().put1DRangeKernel(kernel(), offset, globalSize, localSize);
    }
}
