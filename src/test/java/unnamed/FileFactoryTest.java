package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFactoryTest {

    @Test
    void filesAndPathsNameTheGivenLocation(@TempDir Path dir) {
        File expected = new File(dir.toFile(), "a.txt");
        assertEquals(expected, FileFactory.toFile(dir.toFile(), "a.txt"));
        assertEquals(expected, FileFactory.toFile(dir.toString(), "a.txt"));
        assertEquals(expected, FileFactory.toFile(expected.toURI()));
        assertEquals(dir.resolve("a.txt"), FileFactory.toPath(dir.toString()).resolve("a.txt"));
        assertEquals(dir.toString(), FileFactory.toPath(dir.toUri()).toString());
    }

    @Test
    void checkedFilesReportTheMissingOnesToTheSink(@TempDir Path dir) throws IOException {
        Path present = Files.createFile(dir.resolve("present.txt"));
        List<String> lines = new ArrayList<>();
        LogSink old = FileFactory.sink;
        FileFactory.sink = lines::add;
        try {
            FileFactory.toFileChecked(present.toFile());
            assertTrue(lines.isEmpty(), lines.toString());
            File missing = FileFactory.toFileChecked(dir.toFile(), "missing.txt");
            assertEquals(1, lines.size());
            assertTrue(lines.get(0).contains(missing.getPath()), lines.get(0));
        } finally {
            FileFactory.sink = old;
        }
    }
}
