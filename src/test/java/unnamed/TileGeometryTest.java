package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.TexCoord2f;
import org.junit.jupiter.api.Test;

class TileGeometryTest {

    @Test
    void createTileBuildsTheQuadOfItsPartOfTheGrid() {
        TileGeometry geometry = new TileGeometry(new TileGrid(new File("tiles"), 2),
                new TileSource("scan", Angles.identity()), 2f, new MouseOptions(), ImageJob.FULL);

        Tile tile = geometry.createTile(1, 0);

        Point3d corner = new Point3d();
        tile.getQuad().getCoordinate(0, corner);
        assertEquals(new Point3d(0, -2, 2), corner);
        TexCoord2f part = new TexCoord2f();
        tile.getQuad().getTextureCoordinate(0, 2, part);
        assertEquals(new TexCoord2f(1f, 0.5f), part);
        TexCoord2f whole = new TexCoord2f();
        tile.getQuad().getTextureCoordinate(1, 2, whole);
        assertEquals(new TexCoord2f(1f, 1f), whole);
    }
}
