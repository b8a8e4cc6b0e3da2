/*
 * An Observable that holds a version plus accumulated elapsed and total times. Setting the version
 * notifies observers at once, while addTime only accumulates, so callers call notifyChanged to
 * publish new times.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public class StatsObservable extends Observable {

    public StatsObservable(Observer observer) {
        if (observer != null) {
            this.addObserver(observer);
        }

    }

    private long version = 0L;

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
        this.notifyChanged();
    }

    private int state = 0;

    public int getState() {
        return this.state;
    }

    private long elapsedMs = 0L;

    public long getElapsed() {
        return this.elapsedMs;
    }

    private long totalMs = 0L;
    private static int flags;

    public long getTotal() {
        return this.totalMs;
    }

    public void notifyChanged() {
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // changed flag is set.
        this.setChanged();
        this.notifyObservers();
    }

    public void addTime(long a, long b) {
        this.elapsedMs += a;
        this.totalMs += b;
    }

    public static void setFlags(int flags) {
        StatsObservable.flags = flags;
    }

    public static int getFlags() {
        return flags;
    }

    public static int defaultFlags() {
        // Returns 126 only while the flags are 0. The static initialiser sets 106 when they are 0,
        // so this returns 0 unless setFlags(0) is called later.
        return getFlags() == 0 ? 126 : 0;
    }

    static {
        if (getFlags() == 0) {
            setFlags(106);
        }

    }
}
