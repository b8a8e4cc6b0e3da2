package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecordTest {

    @Test
    void readsNamedVectorsAndLeavesABadLineAtZero(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("image.txt"),
                "# orientation\ns = 1.5, 2, 3\nT 0 -1 0\nu 1 0 zero\nv 0 0 1\n");
        Record record = new Record(file, null);
        assertArrayEquals(new double[] {1.5, 2, 3}, record.getSVector());
        assertArrayEquals(new double[] {0, -1, 0}, record.getTVector());
        assertArrayEquals(new double[] {0, 0, 0}, record.getUVector());
        assertArrayEquals(new double[] {0, 0, 1}, record.getVVector());
    }
}
