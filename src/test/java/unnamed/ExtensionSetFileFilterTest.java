package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtensionSetFileFilterTest {

	@Test
	void acceptsFoldersAndFilesWithOneOfTheExtensions(@TempDir Path dir) {
		ExtensionSetFileFilter filter = new ExtensionSetFileFilter("Images", "png", "jpg");

		assertTrue(filter.accept(dir.toFile()));
		assertTrue(filter.accept(new File(dir.toFile(), "scan.PNG")));
		assertTrue(filter.accept(new File(dir.toFile(), "a.b.jpg")));
		assertFalse(filter.accept(new File(dir.toFile(), "notes.txt")));
		assertFalse(filter.accept(new File(dir.toFile(), "png")));
		assertFalse(filter.accept(new File(dir.toFile(), ".png")));
		assertFalse(filter.accept(new File(dir.toFile(), "scan.")));
		assertFalse(filter.accept(null));
	}
}
