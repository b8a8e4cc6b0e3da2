package unnamed;

import java.util.EventListener;

/** A listener of a clock: its events and the range of time it runs over. */
public interface ClockListener extends EventListener {

	void onClockEvent(ClockEvent event);

	/**
	 * The clock runs from the start to the end time (milliseconds since the epoch).
	 *
	 * @return whether the listener took the range as its own
	 */
	boolean setClockRange(long startTime, long endTime);

	/** @return whether the listener took the reset as its own */
	boolean resetClockRange();
}
