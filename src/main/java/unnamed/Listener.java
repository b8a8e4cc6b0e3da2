package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;

/** The report of a check: the lines it found (a key and a value each) and the messages it logged. */
public class Listener {

	/** the levels of the messages a check logs */
	public static final Level INFO = Level.INFO;
	public static final Level WARNING = Level.WARN;

	private final List<String> entries = new ArrayList<>();

	private static final java.util.concurrent.atomic.AtomicInteger lastId = new java.util.concurrent.atomic.AtomicInteger();

	/** The report's number: unique among the reports made while the program runs. */
	private final int id = lastId.incrementAndGet();

	/** @return the report's number, unique among the reports made while the program runs */
	public int getId() {
		return id;
	}

	/** the key of the lines that tell the state of a loading */
	public static final String STATUS = "status";

	/** Adds the line "key: value" to the report: the news of the key. */
	public void update(String key, String value) {
		add(key, value);
	}

	/** Adds the line "key: value" to the report. */
	public synchronized void add(String key, String value) {
		entries.add(key + ": " + value);
	}

	/** Writes the message to the log at the level and adds it to the report. */
	public synchronized void log(Level level, String message) {
		Log.logger.log(level, message);
		entries.add(message);
	}

	/** @return the lines of the report, in the order they were added */
	public synchronized List<String> getEntries() {
		return new ArrayList<>(entries);
	}
}
