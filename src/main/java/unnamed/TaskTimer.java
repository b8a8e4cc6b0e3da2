package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks again and again on one shared background thread.
 */
public final class TaskTimer {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "TaskTimer");
        thread.setDaemon(true);
        return thread;
    });

    private TaskTimer() {
    }

    /**
     * Runs the task every periodMillis milliseconds, the first time after one period; a task that
     * throws is logged and keeps running.
     */
    public static ScheduledFuture<?> schedule(Runnable task, long periodMillis) {
        return TIMER.scheduleWithFixedDelay(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}
