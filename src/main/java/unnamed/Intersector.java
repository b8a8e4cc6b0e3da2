package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Collects the points of the indexes that lie inside shapes. */
public class Intersector {

    /** the box that the instance's tests look in; null for the static searches */
    private final Box2 region;

    private Intersector() {
        this(null);
    }

    /** Tests shapes against the box. */
    public Intersector(Box2 region) {
        this.region = region;
    }

    /** @return whether the segment from a to b meets the box */
    public boolean intersectsSegment(geom.Point3 a, geom.Point3 b) {
        PickResult hit = region.intersect(a, GeometryUtil.subtract(b, a));
        return hit != null && hit.getDistance() <= 1;
    }

    /** @return whether an edge of the loop of points meets the box; {@code closed} joins the last point to the first */
    public boolean intersectsLoop(List<geom.Point3> points, boolean closed) {
        int n = points.size();
        for (int i = 0; i < (closed ? n : n - 1); i++) {
            if (intersectsSegment(points.get(i), points.get((i + 1) % n)))
                return true;
        }
        return false;
    }

    /**
     * Searches the index of the contour (a work, see {@link Workspace2}) inside its shapes.
     *
     * @return the points found, null when the contour has no index
     */
    public static List<Edge> intersect(Contour contour, DataSource document, int threadCount, ProgressPanel progress,
        int maxCount, Function<? super Edge, Edge> wrap, Map<Item4, Item4> cache) {
        BaseIndex index = contour.getItem().getPrimary();
        return intersect(contour.getPoints(), index == null ? null : CollectionUtil.listOf(new BaseIndex[] { index }),
            null, document, threadCount, false, 0, progress, maxCount, wrap, cache);
    }

    /**
     * @param shapes the shapes whose inside is searched
     * @param indexes the point indexes searched
     * @param exclude shapes whose points are left out, or null
     * @param onlySmart passed on to the indexes
     * @param bypassIfFewer passed on to the indexes
     * @param progress shows the progress, or null
     * @param maxCount most points taken from one index, 0 for all
     * @param wrap makes each found point into the result's entry
     * @param cache nodes loaded so far, shared between calls
     * @return the points found, null when no index is given
     */
    public static List<Edge> intersect(List<Individual> shapes, List<BaseIndex> indexes, List<Individual> exclude,
        DataSource document, int threadCount, boolean onlySmart, int bypassIfFewer, ProgressPanel progress,
        int maxCount, Function<? super Edge, Edge> wrap, Map<Item4, Item4> cache) {
        if (indexes == null) {
            return null;
        }
        List<Edge> found = new ArrayList<>();
        for (BaseIndex index : indexes) {
            if (ProgressPanel.checkCancelled(progress)) {
                break;
            }
            if (index == null || !index.isReady()) {
                continue;
            }
            List<Edge> part = new ArrayList<>();
            index.buildIndex(shapes, exclude, part, onlySmart, bypassIfFewer, wrap, threadCount);
            if (maxCount > 0 && part.size() > maxCount) {
                part = part.subList(0, maxCount);
            }
            found.addAll(part);
        }
        return found;
    }

    private static ObservableHolder[] holders;

    public static ObservableHolder[] getHolders() {
        return holders;
    }

    public static void setHolders(ObservableHolder[] holders) {
        Intersector.holders = holders;
    }
}
