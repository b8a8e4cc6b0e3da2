package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import geom.Point2;
import geom.Point2d;

/**
 * Points sorted into cells along x: the range [origin, origin + size) is cut into cells of {@code cellSize};
 * a point's place is (x - origin.x) * scale. Adjacent cells that hold points form the groups of the set.
 */
public class Tileset {

    private final Point2 origin;
    private final int size;
    private final int cellSize;
    private final double scale;
    private final boolean wrap;
    private final List<Point2d> points = new ArrayList<>();
    private final TreeMap<Integer, Cell> cells = new TreeMap<>();

    /** @param wrap whether a point outside the range is wrapped into it; otherwise it is left out */
    public Tileset(Point2 origin, int size, int cellSize, double scale, boolean wrap) {
        this.origin = origin;
        this.size = size;
        this.cellSize = cellSize;
        this.scale = scale;
        this.wrap = wrap;
    }

    /**
     * Adds the points that the filter accepts, each {@code weight} times.
     *
     * @param filter    null: all points
     * @param replace   drop the points added before
     * @param subdivide sort the points into the cells at once
     */
    public void addPoints(List<Point2d> list, int weight, Predicate<Point2d> filter, boolean replace, boolean subdivide) {
        if (replace)
            points.clear();
        for (Point2d point : list) {
            if (filter == null || filter.test(point)) {
                for (int i = 0; i < weight; i++)
                    points.add(point);
            }
        }
        if (subdivide)
            subdivide();
    }

    /** Sorts the points into the cells, all cells anew. */
    public void subdivide() {
        cells.clear();
        int count = (size + cellSize - 1) / cellSize;
        for (int i = 0; i < count; i++)
            cells.put(i, new Cell(Math.round(origin.x) + i * cellSize));
        for (Point2d point : points) {
            int place = (int) Math.floor((point.x - origin.x) * scale);
            if (wrap)
                place = Math.floorMod(place, size);
            else if (place < 0 || place >= size)
                continue;
            cells.get(place / cellSize).getPoints().add(point);
        }
    }

    /** Drops the cells that hold no points. */
    public void prune() {
        cells.values().removeIf(cell -> cell.getPoints().isEmpty());
    }

    /** The groups of adjacent cells that hold points, by their order along x (0, 1...). */
    public Map<Integer, List<Cell>> getCells() {
        Map<Integer, List<Cell>> groups = new TreeMap<>();
        int group = -1;
        int last = Integer.MIN_VALUE;
        for (Map.Entry<Integer, Cell> entry : cells.entrySet()) {
            if (entry.getValue().getPoints().isEmpty())
                continue;
            if (entry.getKey() != last + 1)
                group++;
            groups.computeIfAbsent(group, g -> new ArrayList<>()).add(entry.getValue());
            last = entry.getKey();
        }
        return groups;
    }

    /**
     * Writes the cells to a text file: a line per cell with its position and number of points, followed by
     * up to {@code limit} of its points.
     */
    public void export(String file, int limit) {
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            for (Cell cell : cells.values()) {
                StringBuilder line = new StringBuilder().append(cell.getPosition()).append(' ').append(cell.getPoints().size());
                for (Point2d point : cell.getPoints().subList(0, Math.min(limit, cell.getPoints().size())))
                    line.append(' ').append(point.x).append(',').append(point.y);
                out.println(line);
            }
        } catch (IOException e) {
            Log.logger.error("Can't write " + file + ": " + e.getMessage());
        }
    }
}
