package unnamed;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The playback clock of the main window. Run at a fixed period (its ticks), it moves the current time on by
 * the chosen interval (a number of units per second of real time) through the shown range; past the range's
 * end it starts over at the start time. Its listeners are told each new time.
 */
public class IntervalListener implements Runnable {

	/** Something that shows a point in time. */
	public interface Listener {
		void setValue(Date time);
	}

	private final long periodMillis;
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private int interval = 1;
	private Unit unit = Unit.SECONDS;
	private Date start;
	private Date end;
	private long currentTime;
	private long startTime;

	/** @param periodMillis the time between two ticks, in milliseconds */
	public IntervalListener(long periodMillis) {
		this.periodMillis = periodMillis;
	}

	/** Sets how many units the clock moves on per second. */
	public synchronized void setInterval(int interval) {
		this.interval = interval;
	}

	public synchronized void setUnit(Unit unit) {
		this.unit = unit;
	}

	public void addListener(Listener listener) {
		if (listener != null)
			listeners.add(listener);
	}

	/** @return the present moment */
	public Date getNow() {
		return new Date();
	}

	public synchronized Date getStart() {
		return start;
	}

	public synchronized void setStart(Date start) {
		this.start = start;
	}

	public synchronized void setEnd(Date end) {
		this.end = end;
	}

	public synchronized void setCurrentTime(long time) {
		this.currentTime = time;
	}

	/** Sets the time the clock starts over at. */
	public synchronized void setStartTime(long time) {
		this.startTime = time;
	}

	/** One tick: moves the time on and tells the listeners. */
	@Override
	public void run() {
		Date now;
		synchronized (this) {
			if (start == null)
				return;
			currentTime += (long) (Unit.toMillis(interval, unit) * periodMillis / 1000.0);
			if (end != null && currentTime > end.getTime())
				currentTime = startTime;
			now = new Date(currentTime);
		}
		for (Listener listener : listeners)
			listener.setValue(now);
	}
}
