package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** Opens the streams of installed files for reading. */
public final class StreamWrapper {

    private StreamWrapper() {
    }

    /**
     * @param host the host the installation was installed from
     * @return the stream, buffered
     * @throws StreamException when no host is known for the installation
     */
    public static InputStream wrap(String host, InputStream stream) throws StreamException {
        if (host == null || host.isEmpty()) {
            throw new StreamException("no host for the stream", null);
        }
        return new BufferedInputStream(stream);
    }
}
