package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCollectorTest {

    @Test
    void walkCollectsEveryRegularFileOfTheTreeButNoFolder(@TempDir Path root) throws Exception {
        Path sub = Files.createDirectories(root.resolve("a/b"));
        Path top = Files.writeString(root.resolve("top.txt"), "1");
        Path deep = Files.writeString(sub.resolve("deep.dat"), "2");

        List<File> files = new ArrayList<>();
        Files.walkFileTree(root, new FileCollector(files));

        assertEquals(Set.of(top.toFile(), deep.toFile()), new HashSet<>(files));
    }
}
