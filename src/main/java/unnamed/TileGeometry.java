/*
 * Builds the geometry and loads the textures for tiles of a square grid of size by size tiles.
 * buildQuad places a tile's four corners in normalized coordinates, pushes them onto a plane at
 * distance scale and rotates them by the source's orientation, then gives the quad two texture
 * units. loadDefaultIcon and loadTileIcon fetch the matching cached textures. A static ready flag,
 * shared by all instances and set true when the class loads, is read during buildQuad.
 */
package unnamed;

import annotation.Tracked;

import app.fs.CacheManager;
import app.fs.MatchMode;
import app.fs.ResourceKey;
import app.fs.TextureSource;

import geom.Vector32;

import java.util.Objects;

import org.jogamp.java3d.QuadArray;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.TexCoord2f;

public class TileGeometry {

    private final TileGrid      grid;
    private final TileSource tileSource;
    public final  float     scale;
    final MouseOptions       frame;
    private final ImageJob          tileId;
    private final int             size;

    private static boolean ready;

    static {
        // ready starts false, so this sets it true at class load; only a later setReady(false)
        // makes isUninitialized return true.
        if (!isReady()) setReady(true);
    }

    public TileGeometry(TileGrid grid, TileSource tileSource, float scale, MouseOptions frame, ImageJob tileId) {
        this.grid = Objects.requireNonNull(grid);
        this.tileSource = Objects.requireNonNull(tileSource);
        this.frame = Objects.requireNonNull(frame);
        this.tileId = Objects.requireNonNull(tileId);
        // The stored scale is the given value divided by GeometryUtil.UNIT, and that quotient is
        // what buildQuad uses as the plane distance.
        this.scale = (float) (scale / GeometryUtil.UNIT);
        this.size = grid.getTileCount();
    }

    @Tracked
    public Tile createTile(int x, int y) {
        return new Tile(this, x, y);
    }

    /**
     * vArray must hold at least four elements; it is filled in place with the transformed corners,
     * so the caller sees them after the call.
     */
    QuadArray buildQuad(int x, int y, Vector32[] vArray) {

        // compute normalized coordinates
        float step = 2f / size,
                xR = 1f - x * step, xL = xR - step,
                yB = -1f + y * step, yT = yB + step;

        // texture unit 0 shows the tile's part of the grid, unit 1 the whole image
        QuadArray quad = new QuadArray(4, QuadArray.COORDINATES | QuadArray.TEXTURE_COORDINATE_2, 2, new int[]{0, 1});

        // The flag is read before the quad is built and acted on only at the end of the method.
        boolean uninit = isUninitialized();

        Matrix4d matrix = Angles.toMatrix(Tile.BASE_ROTATION, this.tileSource.getOrientation());

        // x counts tiles from the right edge and y from the bottom: with size 4 the step is 0.5,
        // so tile (1, 1) spans x from 0 to 0.5 and y from -0.5 to 0; corners go right-bottom,
        // left-bottom, left-top, right-top.
        vArray[0] = transformVertex(matrix, xR, yB, this.scale);
        vArray[1] = transformVertex(matrix, xL, yB, this.scale);
        vArray[2] = transformVertex(matrix, xL, yT, this.scale);
        vArray[3] = transformVertex(matrix, xR, yT, this.scale);

        quad.setCoordinates(0, vArray);

        // Texture unit 0 works in [0, 1]: with size 4, tile x = 1 covers u from 0.25 to 0.5.
        step = 1f / size;
        quad.setTextureCoordinate(0, 0, new TexCoord2f(x * step, y * step));
        quad.setTextureCoordinate(0, 1, new TexCoord2f((x + 1) * step, y * step));
        quad.setTextureCoordinate(0, 2, new TexCoord2f((x + 1) * step, (y + 1) * step));
        quad.setTextureCoordinate(0, 3, new TexCoord2f(x * step, (y + 1) * step));

        quad.setTextureCoordinate(1, 0, new TexCoord2f(0, 0));
        quad.setTextureCoordinate(1, 1, new TexCoord2f(1, 0));
        quad.setTextureCoordinate(1, 2, new TexCoord2f(1, 1));
        quad.setTextureCoordinate(1, 3, new TexCoord2f(0, 1));

        if (uninit) ObservableHolder.setDefaultKey("");

        return quad;
    }

    private Vector32 transformVertex(Matrix4d matrix, double x, double y, double scale) {
        // z = 1 before scaling puts every corner on the plane at distance scale along z, before
        // the rotation is applied.
        Vector32 vector = new Vector32(x, y, 1);
        vector.scale(scale);
        matrix.transform(vector);
        return vector;
    }

    TextureSource loadDefaultIcon() {
        ResourceKey ref = ResourceKey.of(
                grid.imageKey(tileId, tileSource),
                MatchMode.ANY
        );
        return CacheManager.registry.load(ref);
    }

    TextureSource loadTileIcon(int x, int y) {
        // The row index is flipped for the key, so with size 4 the quad row y = 0 loads image row
        // 3.
        ResourceKey ref = ResourceKey.of(
                grid.tileImageKey(ImageJob.TILE, tileSource, x, size - 1 - y),
                MatchMode.ANY
        );
        return CacheManager.registry.load(ref);
    }

    public static void setReady(boolean ready) {
        TileGeometry.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * True only while ready is false, which after class loading needs an explicit setReady(false).
     */
    public static boolean isUninitialized() {
        return !isReady();
    }
}
