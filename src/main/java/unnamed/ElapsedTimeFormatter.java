package unnamed;

import java.lang.management.ManagementFactory;

/** Measures and formats the time the program has been running. */
public final class ElapsedTimeFormatter {

	private static final long SESSION_START = System.currentTimeMillis();

	/** when the time of the session was last noted */
	private static long lastNote = SESSION_START;

	private ElapsedTimeFormatter() {
	}

	/** @return the milliseconds since the Java runtime started */
	public static long getUptime() {
		return ManagementFactory.getRuntimeMXBean().getUptime();
	}

	/** @return the milliseconds since the program's session started (this class was loaded) */
	public static long getSessionTime() {
		return System.currentTimeMillis() - SESSION_START;
	}

	/** @return the duration as hours:minutes:seconds, e.g. "1:02:03" */
	public static String format(long millis) {
		long seconds = millis / 1000;
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * Notes in the log the time the session has run, and how long since the last note.
	 *
	 * @param verbose whether to note it at info level, else at debug level
	 */
	public static synchronized void update(Boolean verbose) {
		long now = System.currentTimeMillis();
		String text = "session time " + format(now - SESSION_START) + " (+" + format(now - lastNote) + ")";
		lastNote = now;
		if (Boolean.TRUE.equals(verbose))
			Log.logger.info(text);
		else
			Log.logger.debug(text);
	}

	/** @return the label followed by the time elapsed since the start (milliseconds since 1970) */
	public static String format(String label, long start) {
		return label + format(System.currentTimeMillis() - start);
	}
}
