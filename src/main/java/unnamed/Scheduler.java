package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/** Runs tasks later on the Swing event thread. */
public final class Scheduler {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "scheduler");
        t.setDaemon(true);
        return t;
    });

    private Scheduler() {
    }

    /**
     * Runs the task once on the event thread after the delay.
     *
     * @param delayNanos  the delay in nanoseconds
     * @param slackMillis how much later than the delay the task may run; tasks due within this
     *                    span of each other run on one timer tick
     */
    public static void schedule(Runnable task, long delayNanos, long slackMillis) {
        long slackNanos = TimeUnit.MILLISECONDS.toNanos(slackMillis);
        long due = System.nanoTime() + delayNanos;
        long tick = slackNanos > 0 ? (due / slackNanos + 1) * slackNanos : due;
        TIMER.schedule(() -> SwingUtilities.invokeLater(task), tick - System.nanoTime(), TimeUnit.NANOSECONDS);
    }
}
