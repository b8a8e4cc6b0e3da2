package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ResetActionTest {

	@Test
	void savesTheDocumentsFile() throws Exception {
		Path file = AppPaths.defaultPath.resolve("settings.properties");
		boolean existed = Files.exists(file);
		long before = existed ? Files.getLastModifiedTime(file).toMillis() : 0L;
		DocumentDockable dockable = new DocumentDockable("doc", new AppHost(null, null));
		try {
			Thread.sleep(10);
			new ResetAction(dockable, "save").actionPerformed(null);

			assertTrue(Files.isRegularFile(file));
			assertTrue(Files.getLastModifiedTime(file).toMillis() > before);
		} finally {
			if (!existed)
				Files.deleteIfExists(file);
		}
	}
}
