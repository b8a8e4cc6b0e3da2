package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Point3;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SourceFileTest {

    @TempDir
    Path dir;

    @Test
    void readsTheBundleOfADataFile() throws IOException {
        Path data = dir.resolve("scan.jpg");
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", data.toFile());
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("scan_depth.png").toFile());
        Files.writeString(dir.resolve("scan.hdr"), "layer=1\nposition=1, 2, 3\nrotation=0,0,1, 0,1,0, -1,0,0\n");

        SourceFile file = new SourceFile(data, null);
        FormatReader reader = file.openReader();
        assertNotNull(reader);
        assertFalse(file.hasErrors());
        assertEquals(1, reader.getLayer());
        assertEquals(new Point3(1, 2, 3), file.getPosition());
        assertEquals(new Point3(0, 1, 0), file.getUp());
        assertEquals(1.0, file.getRotation().m02);
        assertEquals(8, reader.readChannel(Channel2.DEPTH, Imaging.LoadMode.PRELOAD).getImage().getWidth());
        assertEquals(data, reader.locate(Channel2.primary()));
        assertEquals(dir.resolve("scan.meta"), reader.locate(Channel2.metaPath));
    }

    @Test
    void aMissingHeaderIsAnErrorUnlessLenient() throws IOException {
        Path data = Files.createFile(dir.resolve("lone.dat"));
        SourceFile strict = new SourceFile(data, null);
        assertNull(strict.openReader());
        assertTrue(strict.hasErrors());

        SourceFile lenient = new SourceFile(data, null, true);
        assertNotNull(lenient.reader());
        assertFalse(lenient.hasErrors());
        assertEquals(0, lenient.reader().getLayer());

        SourceFile missing = new SourceFile(dir.resolve("none.dat"), null, true);
        assertNull(missing.reader());
        assertTrue(missing.hasErrors());
    }
}
