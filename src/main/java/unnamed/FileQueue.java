package unnamed;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Files waiting to be processed, shared by the application's windows. */
public final class FileQueue {

    private static final Queue<File> pending = new ConcurrentLinkedQueue<>();

    private FileQueue() {
    }

    /** True when no files are waiting. */
    public static boolean isReady() {
        return pending.isEmpty();
    }
}
