package app.bench;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLException;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

/**
 * An OpenCL context on the fastest device, with one command queue and one program built from the
 * sources added to it.
 */
public class ClContext {
    private CLContext context;
    private CLDevice device;
    private CLCommandQueue queue;
    private CLProgram program;
    private final Set<String> sources = new LinkedHashSet<>();
    private final List<String> includes = new ArrayList<>();

    private ClContext() {
    }

    /** A context that is not initialized yet. */
    public static ClContext create() {
        return new ClContext();
    }

    private static ClContext instance;

    /** The shared context, opened on the fastest device at the first call. */
    public static synchronized ClContext getInstance() {
        if (instance == null) {
            instance = create();
            instance.initialize();
        }
        return instance;
    }

    /** Releases the shared context, if one was opened; the next {@link #getInstance()} opens a new one. */
    public static synchronized void shutdown() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /** @return the device's global memory in GB, 0 when no device is open */
    public float getFloatStat() {
        return getLongStatG() / 1.0737418E9F;
    }

    /** @return the device's global memory in bytes, 0 when no device is open */
    public long getLongStatG() {
        return device == null ? 0 : device.getGlobalMemSize();
    }

    /** @return the device's highest clock frequency in MHz, 0 when no device is open */
    public long getLongStatF() {
        return device == null ? 0 : device.getMaxClockFrequency();
    }

    /**
     * Opens the OpenCL context on the device with the most flops and a command queue on it.
     *
     * @return false if no OpenCL device can be used
     */
    public boolean initialize() {
        try {
            context = CLContext.create();
            device = context.getMaxFlopsDevice();
            queue = device.createCommandQueue();
            return true;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            Log.logger.error("OpenCL is not available: " + e.getMessage());
            release();
            return false;
        }
    }

    /** Opens the context on the fastest device unless it is open already. */
    public void enable() {
        if (context == null) {
            initialize();
        }
    }

    /** @return whether an OpenCL context is open */
    public boolean isAvailable() {
        return context != null;
    }

    /** @return the devices the open context can run on; none while no context is open */
    public List<CLDevice> getDevices() {
        return context == null ? new ArrayList<>() : new ArrayList<>(java.util.Arrays.asList(context.getDevices()));
    }

    /** @return the device the command queue runs on, null while no context is open */
    public CLDevice getSelectedDevice() {
        return device;
    }

    /**
     * Opens the context on the device in place of the present one.
     *
     * @return false if the device can't be used; then no context is open
     */
    public boolean selectDevice(CLDevice selected) {
        release();
        try {
            context = CLContext.create(selected);
            device = selected;
            queue = device.createCommandQueue();
            return true;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            Log.logger.error("OpenCL device " + selected.getName() + " can't be used: " + e.getMessage());
            release();
            return false;
        }
    }

    /** Releases the context and everything made in it. */
    public void release() {
        if (context != null && !context.isReleased()) {
            context.release();
        }
        context = null;
        device = null;
        queue = null;
        program = null;
    }

    /** globalSize rounded up to a multiple of groupSize. */
    public static int roundUp(int groupSize, int globalSize) {
        final int r = globalSize % groupSize;
        return r == 0 ? globalSize : globalSize + groupSize - r;
    }

    public int maxWorkGroupSize() {
        return device.getMaxWorkGroupSize();
    }

    /** The global work size for running the kernel over size items: size rounded up to whole work groups. */
    public int globalSize(ClKernel kernel, int size) {
        return roundUp(maxWorkGroupSize(), size);
    }

    public CLCommandQueue getQueue() {
        return queue;
    }

    /** The built program, or null if none is built. */
    public CLProgram getProgram() {
        return program;
    }

    /** Adds OpenCL source text to the program; the name tells it apart in the log. */
    public void addSource(String source, String name) {
        if (!sources.add(source)) {
            Log.logger.debug("Source already added: " + name);
        }
    }

    /** Adds the OpenCL source in a file, looked up on the class path first and then on disk. */
    public void addSourceFile(String file) {
        try (InputStream in = ClContext.class.getResourceAsStream(file)) {
            if (in != null) {
                sources.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return;
            }
            sources.add(Files.readString(Paths.get(file)));
        } catch (IOException e) {
            Log.logger.error("Can't read OpenCL source " + file + ": " + e);
        }
    }

    /** Adds a directory in which the program's #include files are found. */
    public void addInclude(String dir) {
        final Path path = Paths.get(dir).toAbsolutePath();
        includes.add(path.toString());
    }

    public void clearSources() {
        sources.clear();
        includes.clear();
    }

    /**
     * Builds the program from the added sources.
     *
     * @return the program, or null if it could not be built
     */
    public CLProgram build(String options) {
        if (context == null) {
            Log.logger.error("OpenCL context is not initialized");
            return null;
        }
        releaseProgram();
        final StringBuilder flags = new StringBuilder(options == null ? "" : options);
        for (String dir : includes) {
            flags.append(" -I ").append(dir);
        }
        CLProgram p = null;
        try {
            p = context.createProgram(String.join("\n", sources));
            p.build(flags.toString().trim());
            program = p;
            return p;
        } catch (CLException e) {
            Log.logger.error("OpenCL build failed: " + e.getMessage() + (p != null ? "\n" + p.getBuildLog() : ""));
            if (p != null && !p.isReleased()) {
                p.release();
            }
            return null;
        }
    }

    public void releaseProgram() {
        if (program != null && !program.isReleased()) {
            program.release();
        }
        program = null;
    }

    /**
     * A kernel of the program. Asked for before the program is built, it is looked up at its first use.
     *
     * @return the kernel, or null if the built program has no such kernel
     */
    public ClKernel createKernel(String name) {
        if (context == null) {
            Log.logger.error("OpenCL context is not initialized");
            return null;
        }
        if (program == null) {
            return new ClKernel(this, name, null);
        }
        try {
            return new ClKernel(this, name, program.createCLKernel(name));
        } catch (CLException e) {
            Log.logger.error("No kernel " + name + ": " + e.getMessage());
            return null;
        }
    }

    /** A buffer of count elements of type, each with the given number of components, seen from Java as that type. */
    public ClBuffer createTypedBuffer(int count, ClConstants type, int components, CLMemory.Mem... flags) {
        final int n = count * components;
        final CLBuffer<? extends Buffer> buffer;
        switch (type) {
            case CL_INT:
                buffer = context.createIntBuffer(n, flags);
                break;
            case CL_FLOAT:
                buffer = context.createFloatBuffer(n, flags);
                break;
            default:
                buffer = context.createByteBuffer(n * type.getSize(), flags);
                break;
        }
        return new ClBuffer(buffer);
    }

    /** The same as {@link #createTypedBuffer}. */
    public ClBuffer createBuffer(int count, ClConstants type, int components, CLMemory.Mem... flags) {
        return createTypedBuffer(count, type, components, flags);
    }

    /** A buffer of count elements of type, each with the given number of components, seen from Java as bytes. */
    public ClBuffer createByteBuffer(int count, ClConstants type, int components, CLMemory.Mem... flags) {
        return new ClBuffer(context.createByteBuffer(count * components * type.getSize(), flags));
    }

    /** A buffer of count structs of structSize bytes each, seen from Java as bytes. */
    public ClBuffer createStructBuffer(int count, int structSize, CLMemory.Mem... flags) {
        return new ClBuffer(context.createByteBuffer(count * structSize, flags));
    }

    public void releaseBuffer(ClBuffer buffer) {
        if (buffer != null) {
            buffer.release();
        }
    }

    /** Copies the buffer's host data to the device. */
    public void writeBuffer(ClBuffer buffer, boolean blocking) {
        queue.putWriteBuffer(buffer.getClBuffer(), blocking);
    }

    /** Copies the buffer's device data to the host. */
    public void readBuffer(ClBuffer buffer, boolean blocking) {
        queue.putReadBuffer(buffer.getClBuffer(), blocking);
    }

    /** Waits until all enqueued commands are done. */
    public void finish() {
        queue.finish();
    }
}
