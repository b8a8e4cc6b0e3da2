package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class PlainLogFormatterTest {

	@Test
	void printsTheFormattedMessageOnItsOwnLine() {
		LogRecord record = new LogRecord(Level.INFO, "%d points in %s");
		record.setParameters(new Object[] { 12, "route" });
		assertEquals("12 points in route\n", new PlainLogFormatter(new PathAnalyzer()).format(record));
	}
}
