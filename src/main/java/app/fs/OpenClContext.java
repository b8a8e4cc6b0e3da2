package app.fs;

import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLPlatform;

import unnamed.ContextSource;

/** A cached OpenCL context on the device that its key names (the default device when none matches). */
public class OpenClContext extends CacheEntry<CLContext> {
    private final ContextKey key;

    private OpenClContext(ContextKey key) {
        this.key = key;
    }

    public static OpenClContext create(ContextSource source) {
        return new OpenClContext(source.getContextKey());
    }

    public CLContext getContext() {
        return get();
    }

    @Override
    protected CLContext create() {
        for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
            for (CLDevice device : platform.listCLDevices()) {
                if (device.getName().equals(key.getDeviceName())) {
                    return CLContext.create(device);
                }
            }
        }
        return CLContext.create();
    }

    @Override
    protected void dispose(CLContext context) {
        context.release();
    }

    @Override
    protected long sizeOf(CLContext context) {
        return 0;
    }

    @Override
    public String toString() {
        return key + " " + super.toString();
    }
}
