package unnamed;

import java.util.List;

/** A run of records read from a layer: {@code count} rows of the layer's columns. */
public class Block {

    public final int count;
    private final List<String> columns;
    private final double[] values;

    Block(List<String> columns, double[] values, int count) {
        this.columns = columns;
        this.values = values;
        this.count = count;
    }

    /** The value of column {@code column} in row {@code row}. */
    public Number value(int row, int column) {
        if (row < 0 || row >= count || column < 0 || column >= columns.size())
            throw new IndexOutOfBoundsException("row " + row + ", column " + column);
        return values[row * columns.size() + column];
    }

    /** The value of the named column in row {@code row}. */
    public Number value(int row, String column) {
        int index = columns.indexOf(column);
        if (index < 0)
            throw new IllegalArgumentException("No column " + column);
        return value(row, index);
    }
}
