package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MediaFileUtilTest {

    @TempDir
    Path dir;

    private void png(Path file, int w, int h) throws Exception {
        Files.createDirectories(file.getParent());
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
    }

    @Test
    void scanFindsImagesInFolderAndSubfoldersWithTheirKinds() throws Exception {
        png(dir.resolve("big.png"), 1100, 300);
        png(dir.resolve("sub/small.png"), 512, 512);
        Files.writeString(dir.resolve("broken.png"), "not an image");
        Files.writeString(dir.resolve("notes.txt"), "text");
        png(dir.resolve("sub/deeper/too-deep.png"), 10, 10);

        List<Record> records = MediaFileUtil.scanFiles(dir.toFile(), ScanMode.BOTH);

        assertEquals(List.of("big", "broken", "small"),
                records.stream().map(Record::getName).collect(Collectors.toList()));
        assertEquals(Record.Kind.FULL, records.get(0).getKind());
        assertEquals(Record.Kind.SKIPPED, records.get(1).getKind());
        assertNull(records.get(1).getImageRecord());
        assertEquals(Record.Kind.REDUCED, records.get(2).getKind());
        assertEquals(new File(dir.toFile(), "sub").toPath(), records.get(2).getDirectory());
    }
}
