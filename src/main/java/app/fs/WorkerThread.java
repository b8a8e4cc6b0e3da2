package app.fs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A daemon thread of the caches' shared worker pool. */
public class WorkerThread extends Thread {
    public static final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(1, Runtime.getRuntime().availableProcessors() / 2), WorkerThread::new);

    private volatile boolean active = true;

    public WorkerThread(Runnable task) {
        super(task, "cache-worker");
        setDaemon(true);
    }

    /** Whether the thread is a worker that is still in service. */
    public static boolean isActive(Thread thread) {
        return thread instanceof WorkerThread && ((WorkerThread) thread).active && thread.isAlive();
    }

    @Override
    public void run() {
        try {
            super.run();
        } finally {
            active = false;
        }
    }
}
