package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Collects the points of the indexes that lie inside shapes. */
public class Intersector {

    private Intersector() {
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
}
