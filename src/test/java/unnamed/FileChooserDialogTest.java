package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChooserDialogTest {

    @Test
    void defaultFileFallsBackToTheProjectFolderWhenMissing(@TempDir Path dir) {
        Settings settings = new Settings(dir, dir.resolve("data"));
        ProjectInfo project = new ProjectInfo(dir, "site");
        File existing = dir.toFile();

        assertEquals(existing, FileChooserDialog.resolveFile(existing, settings, project));
        assertEquals(dir.toFile(), FileChooserDialog.resolveFile(dir.resolve("gone").toFile(), settings, project));
        assertEquals(dir.toFile(), FileChooserDialog.resolveFile(null, settings, project));
    }
}
