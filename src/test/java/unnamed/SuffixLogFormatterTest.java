package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class SuffixLogFormatterTest {

    @Test
    void finestGetsSuffixOthersNewlineWithParametersFormattedIn() {
        SuffixLogFormatter formatter = new SuffixLogFormatter(new PathAnalyzer(), " <");
        LogRecord finest = new LogRecord(Level.FINEST, "step %d");
        finest.setParameters(new Object[] { 3 });
        assertEquals("step 3 <", formatter.format(finest));
        LogRecord info = new LogRecord(Level.INFO, "done %s");
        info.setParameters(new Object[] { "ok" });
        assertEquals("done ok\n", formatter.format(info));
    }
}
