package unnamed;

import org.apache.logging.log4j.Logger;

/** Logging helpers for the command line tools. */
public final class LogUtil {

    public static final Logger LOGGER = Log.logger;

    private LogUtil() {
    }

    /** A one-line description of a throwable: its class and message. */
    public static String describe(Throwable t) {
        return Log.describe(t);
    }

    /** The message followed by the description of the throwable. */
    public static String describeWithMessage(Throwable t, String message) {
        return message + describe(t);
    }
}
