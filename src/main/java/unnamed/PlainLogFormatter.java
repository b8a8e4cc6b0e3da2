/*
 * Formats each log record by using its message as a String.format pattern, filled with the
 * record's parameters and ending in a newline.
 */
package unnamed;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class PlainLogFormatter extends Formatter {
    final PathAnalyzer owner;

    PlainLogFormatter(PathAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public String format(LogRecord logRecord) {
        return String.format(logRecord.getMessage() + "\n", logRecord.getParameters());
    }
}
