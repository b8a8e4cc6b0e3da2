package unnamed;

import java.io.IOException;
import java.util.function.Consumer;

/**
 * Reads the points of a layer tile by tile (TILE_SIZE records each, at most maxTiles tiles):
 * x, y, z from the given columns and an RGB colour from the height, depth and opacity columns.
 * Progress (0..1) goes to the progress sink after each tile.
 */
public class RenderTask extends RenderJob implements Runnable {

    static final int TILE_SIZE = 1000;

    final ImageLayer layer;
    final int xIndex, yIndex, zIndex;
    final int heightIndex, depthIndex, opacityIndex, widthIndex, blendIndex, filterIndex;
    final Consumer<Double> progressSink;
    final int maxTiles;
    final boolean flipped, tiled, smooth;

    float[] points = new float[0];
    byte[] colors = new byte[0];
    int pointCount;

    public RenderTask(ImageLayer layer, int xIndex, int yIndex, int zIndex, int heightIndex, int depthIndex,
                      int opacityIndex, int widthIndex, int blendIndex, int filterIndex, Consumer<Double> progressSink,
                      int maxTiles, boolean flipped, boolean tiled, boolean smooth) {
        this.layer = layer;
        this.xIndex = xIndex;
        this.yIndex = yIndex;
        this.zIndex = zIndex;
        this.heightIndex = heightIndex;
        this.depthIndex = depthIndex;
        this.opacityIndex = opacityIndex;
        this.widthIndex = widthIndex;
        this.blendIndex = blendIndex;
        this.filterIndex = filterIndex;
        this.progressSink = progressSink;
        this.maxTiles = maxTiles;
        this.flipped = flipped;
        this.tiled = tiled;
        this.smooth = smooth;
    }

    /** A render job (see {@link RenderJob}) on the images of a reader; it reads no layer. */
    protected RenderTask(FormatReader reader) {
        this(null, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, 0, false, false, false);
        setReader(reader);
    }

    @Override
    public void run() {
        long total = Math.min(layer.size, (long) maxTiles * TILE_SIZE);
        points = new float[(int) total * 3];
        colors = new byte[(int) total * 3];
        pointCount = 0;
        SampleReader reader = new SampleReader(layer.owner.getFile(), layer, layer.owner.header.byteOrder);
        try {
            while (pointCount < total) {
                Block block = reader.nextBlock((int) Math.min(TILE_SIZE, total - pointCount));
                if (block.count == 0)
                    break;
                for (int i = 0; i < block.count; i++, pointCount++) {
                    points[pointCount * 3] = block.value(i, xIndex).floatValue();
                    points[pointCount * 3 + 1] = block.value(i, yIndex).floatValue();
                    points[pointCount * 3 + 2] = block.value(i, zIndex).floatValue();
                    colors[pointCount * 3] = block.value(i, heightIndex).byteValue();
                    colors[pointCount * 3 + 1] = block.value(i, depthIndex).byteValue();
                    colors[pointCount * 3 + 2] = block.value(i, opacityIndex).byteValue();
                }
                progressSink.accept(total == 0 ? 1.0 : (double) pointCount / total);
            }
        } catch (IOException e) {
            Log.logger.error("Can't read layer " + layer.getSource() + ": " + e.getMessage());
        }
    }
}
