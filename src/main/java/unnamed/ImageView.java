package unnamed;

/** The part of an image job at one tile: the job with the tile's column and row. */
public class ImageView extends ImageJob {

    private final int column;
    private final int row;

    public ImageView(ImageJob job, int column, int row) {
        super(job.getCategory(), job.getVariant(), job.toString());
        this.column = column;
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    /** Whether the tile position is one that a tiling gives: no negative column or row. */
    public boolean isValid() {
        return column >= 0 && row >= 0;
    }

    @Override
    public String toString() {
        return super.toString() + "[" + column + "," + row + "]";
    }
}
