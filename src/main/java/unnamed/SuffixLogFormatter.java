/*
 * Formats log records by using the message as a String.format pattern over the record's
 * parameters, normally ending in a newline.
 */
package unnamed;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

class SuffixLogFormatter extends Formatter {
    final PathAnalyzer owner;
    private final String suffix;

    SuffixLogFormatter(PathAnalyzer owner, String suffix) {
        this.owner = owner;
        this.suffix = suffix;
    }

    @Override
    public String format(LogRecord record) {
        ObservableHolder[] hooks = PathAnalyzer.getHooks();
        String message = record.getMessage();
        // FINEST messages get the suffix appended. When PathAnalyzer.getHooks() returns null, they
        // are formatted with no trailing newline; otherwise they get the suffix and then a
        // newline.
        if (record.getLevel() == Level.FINEST) {
            message = message + suffix;
            if (hooks == null) {
                return String.format(message, record.getParameters());
            }
        }

        message = message + "\n";
        return String.format(message, record.getParameters());
    }
}
