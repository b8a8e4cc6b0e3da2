package unnamed;

import java.util.ArrayList;
import java.util.List;

import geom.Point2d;

/** A cell of a {@link Tileset}: the points that fall between its position and the next cell's. */
public class Cell {

    private final int position;
    private final List<Point2d> points = new ArrayList<>();

    public Cell(int position) {
        this.position = position;
    }

    /** The first position of the cell. */
    public int getPosition() {
        return position;
    }

    public List<Point2d> getPoints() {
        return points;
    }
}
