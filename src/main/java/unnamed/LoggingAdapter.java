package unnamed;

import org.apache.logging.log4j.Logger;

/** The log, for classes that log through an adapter. */
public final class LoggingAdapter {
	public static final Logger logger = Log.logger;

	private LoggingAdapter() {
	}
}
