package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogTest {

	@TempDir
	Path dir;

	@AfterEach
	void resetLogging() {
		((org.apache.logging.log4j.core.Logger) Log.logger).getContext().reconfigure();
	}

	@Test
	void linesLoggedAfterTheLogFileIsSetGoToTheNewestLogFile() throws Exception {
		Path first = dir.resolve("start").resolve("run.log");
		Log.configure(first, "creator");
		Path later = dir.resolve("output").resolve("run.log");
		Log.setLogFile(later);
		Log.logger.info("scan started");

		File[] newest = Log.getLogFiles(later.getParent().toFile(), 1);
		assertEquals(later.toFile(), newest[0]);
		assertTrue(Files.readString(newest[0].toPath()).contains("INFO  scan started"));
		assertTrue(Files.readString(first).contains("creator started"));
		assertFalse(Files.readString(first).contains("scan started"));
	}
}
