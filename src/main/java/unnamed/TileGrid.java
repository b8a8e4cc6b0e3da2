package unnamed;

import java.io.File;

import app.fs.ImageResource;

/**
 * A square grid of tiles of images, stored in a directory: an image's file is named by its source and the
 * job's suffix, a tile's file also by the tile's column and row.
 */
public class TileGrid {
    private final File directory;
    private final int tileCount;

    public TileGrid(File directory, int tileCount) {
        this.directory = directory;
        this.tileCount = tileCount;
    }

    /** The number of tiles along each side. */
    public int getTileCount() {
        return tileCount;
    }

    /** The whole image of the source for the job. */
    public ImageResource imageKey(ImageJob job, TileSource source) {
        return new ImageResource(new File(directory, source.getName() + job.getSuffix() + ".png"));
    }

    /** The tile at the column and row of the source's image for the job. */
    public ImageResource tileImageKey(ImageJob job, TileSource source, int x, int y) {
        return new ImageResource(new File(directory, source.getName() + job.getSuffix() + "_" + x + "_" + y + ".png"));
    }
}
