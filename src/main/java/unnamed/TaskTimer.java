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

    private static final java.util.Map<Runnable, ScheduledFuture<?>> PENDING = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Runs the task once, delayNanos nanoseconds from now. When the same task is waiting already, its run is put
     * off to delayNanos from now, unless it would come less than toleranceNanos later than planned; so a task
     * scheduled again and again runs once, after the calls stop.
     */
    public static synchronized void schedule(Runnable task, long delayNanos, long toleranceNanos) {
        ScheduledFuture<?> waiting = PENDING.get(task);
        if (waiting != null && !waiting.isDone()) {
            if (delayNanos - waiting.getDelay(TimeUnit.NANOSECONDS) < toleranceNanos)
                return;
            waiting.cancel(false);
        }
        PENDING.put(task, TIMER.schedule(() -> {
            PENDING.remove(task);
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }, delayNanos, TimeUnit.NANOSECONDS));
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
