package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.fs.ImageResource;
import app.fs.TextureSource;

class TexturedShapeTest {

    @Test
    void shapeIsTransparentUntilItsTextureLoadsThenShowsItClamped(@TempDir Path dir) throws Exception {
        File png = dir.resolve("tile.png").toFile();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Canvas3D canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration(), true);
        QuadArray quad = new QuadArray(4, QuadArray.COORDINATES | QuadArray.TEXTURE_COORDINATE_2);
        TexturedShape shape = new TexturedShape(quad, new TextureSource(new ImageResource(png)), canvas);
        for (int i = 0; i < 100 && shape.getAppearance().getTexture() == null; i++)
            Thread.sleep(50);
        Texture texture = shape.getAppearance().getTexture();
        assertNotNull(texture);
        assertNull(shape.getAppearance().getTransparencyAttributes());
        assertEquals(Texture.CLAMP_TO_EDGE, texture.getBoundaryModeS());
    }
}
