package unnamed;

import geom.Point3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * An index of points held in memory, in cells of the step size. A region grows over it from a seed: each step
 * takes the points (at most maxPoints) within one step size of a point reached earlier.
 */
public class Optimizer extends BaseIndex {

    private final int maxPoints;
    private final double stepSize;
    private final DataSource store;
    private final List<Edge> points = new ArrayList<>();
    private final Map<Long, List<Integer>> cells = new HashMap<>();
    private boolean[] reached = new boolean[0];

    public Optimizer(int maxPoints, double stepSize, List<Edge> edges, DataSource store) {
        this.maxPoints = maxPoints;
        this.stepSize = stepSize;
        this.store = store;
        if (edges != null) {
            for (Edge e : edges) {
                addSample(e);
            }
        }
    }

    /** Adds a point to the index. */
    public void addSample(Edge e) {
        int index = points.size();
        points.add(e);
        cells.computeIfAbsent(key(cell(e.getX()), cell(e.getY()), cell(e.getZ())), k -> new ArrayList<>()).add(index);
        if (reached.length < points.size()) {
            reached = java.util.Arrays.copyOf(reached, Math.max(16, 2 * points.size()));
        }
    }

    private int cell(double v) {
        return (int) Math.floor(v / stepSize);
    }

    private static long key(int x, int y, int z) {
        return ((long) (x & 0x1FFFFF) << 42) | ((long) (y & 0x1FFFFF) << 21) | (z & 0x1FFFFF);
    }

    // indexes of the points not reached yet within the distance of (x, y, z), nearest first
    private List<Integer> near(double x, double y, double z, double distance) {
        int r = (int) Math.ceil(distance / stepSize);
        int cx = cell(x), cy = cell(y), cz = cell(z);
        List<Integer> out = new ArrayList<>();
        for (int i = -r; i <= r; i++)
            for (int j = -r; j <= r; j++)
                for (int k = -r; k <= r; k++) {
                    List<Integer> c = cells.get(key(cx + i, cy + j, cz + k));
                    if (c == null) continue;
                    for (int idx : c) {
                        Edge e = points.get(idx);
                        double dx = e.getX() - x, dy = e.getY() - y, dz = e.getZ() - z;
                        if (!reached[idx] && dx * dx + dy * dy + dz * dz <= distance * distance) out.add(idx);
                    }
                }
        out.sort((a, b) -> Double.compare(dist2(points.get(a), x, y, z), dist2(points.get(b), x, y, z)));
        return out;
    }

    private static double dist2(Edge e, double x, double y, double z) {
        double dx = e.getX() - x, dy = e.getY() - y, dz = e.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // takes the points found (at most maxPoints) as one step
    private Solution2 take(List<Integer> found) {
        List<Edge> edges = new ArrayList<>();
        for (int idx : found) {
            if (edges.size() >= maxPoints) break;
            reached[idx] = true;
            edges.add(points.get(idx));
        }
        return new Solution2(edges.get(0).getCenter(), edges);
    }

    /** @return the first step: the points near the point of the index nearest (x, y, z) within radius; or null */
    public Solution2 solve(double x, double y, double z, double radius) {
        List<Integer> found = near(x, y, z, radius);
        if (found.isEmpty()) {
            return null;
        }
        Edge seed = points.get(found.get(0));
        List<Integer> around = near(seed.getX(), seed.getY(), seed.getZ(), stepSize);
        return take(around);
    }

    /** @return the steps around each point of the step that are not reached yet */
    public List<Solution2> expand(Solution2 step) {
        List<Solution2> out = new ArrayList<>();
        for (Edge e : step.getEdges()) {
            List<Integer> found = near(e.getX(), e.getY(), e.getZ(), stepSize);
            if (!found.isEmpty()) {
                out.add(take(found));
            }
        }
        return out;
    }

    @Override
    public DataSource getStore() {
        return store;
    }

    @Override
    public void reload() {
        java.util.Arrays.fill(reached, false);
    }

    @Override
    public String describe() {
        return getClass().getSimpleName() + " " + points.size();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    @Deprecated
    public Filter2 getLegacyIndex() {
        return null;
    }

    /** Puts into data each point inside one of the inputs and inside none of the outputs, through columns. */
    @Override
    public void buildIndex(List<Individual> inputs, List<Individual> outputs, List<Edge> data, boolean event, int id,
        Function<? super Edge, Edge> columns, int size) {
        for (Edge e : points) {
            Point3 p = e.getCenter();
            if (inside(inputs, p) && (outputs == null || !inside(outputs, p))) {
                data.add(columns != null ? columns.apply(e) : e);
            }
        }
    }

    private static boolean inside(List<Individual> shapes, Point3 p) {
        if (shapes == null) return false;
        for (Individual s : shapes) {
            if (s instanceof WeightedIndividual && ((WeightedIndividual) s).contains(p)) return true;
        }
        return false;
    }

    /** Adds the point at the position to the index. */
    @Override
    public Edge createEntry(geometry3.Vector32 position, geometry3.Vector3 direction, double i, double scale,
        float n, boolean qy0, int qy1, int v, Record s, boolean qx0, List<Individual> m, ValueType model,
        List<Individual> datasource, Predicate<Edge> target) {
        Edge e = new SamplePoint(position);
        if (target == null || target.test(e)) {
            addSample(e);
        }
        return e;
    }
}
