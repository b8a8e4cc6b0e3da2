package unnamed;

import java.lang.management.ManagementFactory;

/** Measures and formats the time the program has been running. */
public final class ElapsedTimeFormatter {

	private static final long SESSION_START = System.currentTimeMillis();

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

	/** @return the label followed by the time elapsed since the start (milliseconds since 1970) */
	public static String format(String label, long start) {
		return label + format(System.currentTimeMillis() - start);
	}
}
