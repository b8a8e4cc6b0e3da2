package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileResolverTest {

	@TempDir
	Path dir;

	@Test
	void writesAnInfoFileThatReadsBack() {
		DataSource source = new DataSource("Survey A", dir, false);
		source.setIdentifier("survey-a");
		source.setMode("edit");
		File infoFile = dir.resolve(InfoVariant.MYP.getFileName()).toFile();
		FileResolver writer = new FileResolver(infoFile, false, false);
		writer.getOverrides().put("unit", "mm");
		writer.setLaunchKey(ReportLevel.SECUREDLAUNCHFILE.getKey());
		assertTrue(writer.write(source, infoFile, InfoVariant.MYP));

		FileResolver info = new FileResolver(dir.toFile(), true, false);
		assertEquals(infoFile, info.getFile());
		assertEquals("Survey A", info.getCustomName());
		assertEquals("survey-a", info.getIdentifier());
		assertEquals("edit", info.getMode());
		assertEquals(Map.of("unit", "mm"), info.getOverrides().toMap());
		// a site installation looks for its own info file
		assertNull(new FileResolver(dir.toFile(), true, true).getFile());
	}
}
