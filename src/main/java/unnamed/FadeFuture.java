/*
 * Fades a tinted overlay over the owner device along an easing curve, and is also a future that
 * completes with true when the duration runs out. The constructor registers it with the workspaces
 * and the owner's frame listeners, and schedules that completion. Each render call then paints at
 * the opacity for the elapsed fraction of the duration. With autoComplete set, completion triggers
 * dispose, which undoes both registrations.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class FadeFuture extends CompletableFuture<Boolean> implements CommandListener, Predicate2 {
    private final DeviceInfo owner;
    private final Easing easing;
    /**
     * The overlay colour is opaque black; only its alpha comes from the easing, through the
     * composite.
     */
    private Color tint = new Color(0,0,0);
    private long startTime;
    private int durationMillis;
    private boolean autoComplete;
    private static final String logFormat;

    public FadeFuture(DeviceInfo owner, Easing easing, int durationMillis, boolean autoComplete) {
        this.owner = owner;
        this.easing = easing;
        this.startTime = System.currentTimeMillis();
        this.durationMillis = durationMillis;
        Workspace3.forEachWorkspace((Consumer<Workspace3>) (ws) ->
                ws.register(this)
        );
        // The delay is handed to the timer in nanoseconds; completing with true here is what ends
        // an auto-completing fade.
        TaskTimer.schedule(
                () ->
                        this.complete(true), TimeUnit.MILLISECONDS.toNanos(durationMillis), 0L
        );
        owner.getFrameListeners().add(this);
        this.autoComplete = autoComplete;
        // thenRun fires after any normal completion, including the false completion made by
        // completeExceptionally, so dispose also runs after a failure.
        if (autoComplete)
            thenRun(this::dispose);
        // This is the device scale of the owner's default transform; an 800-pixel-wide owner at
        // scale 2 is filled 1600 wide.
        this.scale = owner.getGraphicsConfiguration().getDefaultTransform().getScaleX();
    }

    @Override
    public boolean accepts(DeviceInfo owner) {
        // The comparison is by identity, so the overlay draws only for the device it was built
        // for.
        return owner == this.owner;
    }

    @Override
    public boolean accepts(RenderPhase phase) {
        return true;
    }

    @Override
    public boolean complete(Boolean value) {
        return super.complete(value);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return super.cancel(mayInterruptIfRunning);
    }

    public void dispose() {
        owner.getFrameListeners().remove(this);
        Workspace3.forEachWorkspace((Consumer<Workspace3>) (ws) ->
                ws.unregister(this)
        );
    }

    @Override
    public boolean completeExceptionally(Throwable ex) {
        // A failure is logged with the easing's name and stack trace, then turned into a normal
        // completion with false, so dependents see false rather than an exception.
        Log.logger.error(
                CollectionUtil.format(logFormat, new Object[]{easing.name(), Log.stackTrace(ex)}));
        return this.complete(false);
    }

    @Override
    public boolean render(Graphics2D g, PanelType type, DeviceInfo owner) {
        // Once an auto-completing fade is done it stops painting; without autoComplete, painting
        // continues after completion.
        if (isDone() && autoComplete) {
            return false;
        }
        // This is the elapsed fraction: 250 ms into a 500 ms fade gives 0.5. It passes 1 after the
        // duration, so the eased value is clamped to the 0..1 range that AlphaComposite accepts.
        float ratio = (float) elapsedRatio();
        float alpha = easing.apply(ratio);
        double width = scale * owner.getWidth();
        double height = scale * owner.getHeight();
        AlphaComposite composite = AlphaComposite
                .getInstance(AlphaComposite.SRC_OVER, Math.min(Math.max(alpha, 0), 1));
        // The previous composite and colour are saved and restored, so later painting on the same
        // Graphics2D is unaffected.
        Composite old = g.getComposite();
        Color color = g.getColor();
        g.setComposite(composite);
        g.setColor(tint);
        g.fillRect(0, 0, (int) width, (int) height);
        g.setComposite(old);
        g.setColor(color);
        return false;
    }

    private long endTime() {
        return startTime + durationMillis;
    }

    private double elapsedRatio() {
        return (double) (System.currentTimeMillis() - startTime)
                / durationMillis;
    }

    public void rescale(float factor) {
        // Keeps the elapsed fraction while changing the length. With 1000 ms, 400 ms elapsed and
        // factor 2, the length becomes 500 and the start moves to 200 ms ago, so the ratio stays
        // 0.4. The timer scheduled in the constructor keeps its delay.
        long now = System.currentTimeMillis();
        int newLength = (int) (durationMillis / factor);
        long newStart = now - (long) (newLength * elapsedRatio());
        durationMillis = newLength;
        startTime = newStart;
    }

    private double scale;

    // Decodes the class's string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 113;
        boolean decode = length <= 1;
        while (true) {
            if (decode) {
                int position = index;
                int currentKey = key;
                while (true) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 46;
                            break;
                        case 1:
                            mask = 51;
                            break;
                        case 2:
                            mask = 60;
                            break;
                        case 3:
                            mask = 62;
                            break;
                        case 4:
                            mask = 71;
                            break;
                        case 5:
                            mask = 26;
                            break;
                        default:
                            mask = 101;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (currentKey ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    currentKey = key;
                    position = key;
                }
                decode = false;
                continue;
            }
            if (length <= index) {
                logFormat = new String(chars).intern();
                break;
            }
            decode = true;
        }
    }
}
