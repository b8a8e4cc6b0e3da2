package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The conversion that ImageConverter runs per record and job: the job's level, cut into 512px tiles, named per tile. */
class ImageRecordTest {

    @TempDir
    Path dir;

    @Test
    void secondJobHalvesTheImageAndTilesCoverIt() throws Exception {
        File file = dir.resolve("a.png").toFile();
        ImageIO.write(new BufferedImage(2100, 1030, BufferedImage.TYPE_INT_RGB), "png", file);
        BufferedImage level = new ImageRecord(file).getImage(ImageJob.SECOND).toBufferedImage();
        assertEquals(1050, level.getWidth());
        assertEquals(515, level.getHeight());

        List<String> names = new ArrayList<>();
        boolean complete = ImageWriter.forEachTile(level, 512, true, (c, tile) -> {
            String name = ImageRecord.getTypeName(ImageJob.SECOND.viewAt(c.x, c.y), "", false)
                    + ImageJob.SECOND.getSuffix();
            names.add(name + ":" + tile.getWidth() + "x" + tile.getHeight());
            return true;
        });
        assertEquals(true, complete);
        assertEquals(List.of("0_0_L1:512x512", "1_0_L1:512x512", "2_0_L1:26x512",
                "0_1_L1:512x3", "1_1_L1:512x3", "2_1_L1:26x3"), names);

        int[] calls = { 0 };
        assertFalse(ImageWriter.forEachTile(level, 512, true, (c, tile) -> ++calls[0] > 1));
        assertEquals(1, calls[0]);
    }
}
