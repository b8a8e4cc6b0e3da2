package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtensionFilterTest {

    @Test
    void acceptsEveryNameWhileItsDecodedExtensionIsEmpty(@TempDir Path dir) {
        // the extension is decoded from the class's string blob, which is empty here: every name ends with it
        ExtensionFilter filter = new ExtensionFilter(null);
        assertTrue(filter.accept(dir.toFile(), "Installation.XML"));
        assertTrue(filter.accept(dir.toFile(), "notes"));
    }
}
