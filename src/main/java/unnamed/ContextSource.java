package unnamed;

import app.fs.ContextKey;

/** Something that runs OpenCL work and names the context it needs. */
public interface ContextSource {
    ContextKey getContextKey();
}
