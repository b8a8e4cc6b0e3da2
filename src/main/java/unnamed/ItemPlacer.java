package unnamed;

import geom.Point3;

import java.util.List;
import java.util.Map;

/** Fits the pieces of a pipe run to the point data. */
public class ItemPlacer {

    private ItemPlacer() {
    }

    /**
     * Fits a cylinder to the points around each piece of the run and sets the run's radius to their mean.
     *
     * @return the number of pieces fitted, or -1 when none could be fitted within the limits
     */
    public static int place(Branch group, List<Individual> exclude, List<BaseIndex> indexes, boolean onlySmart,
        int bypassIfFewer, String label, ConstraintSet limits, Map<Item4, Item4> cache, int threadCount,
        boolean a, boolean b, boolean c, ProgressPanel progress) {
        List<Point3> pts = group.getPoints();
        double sum = 0;
        int fitted = 0;
        for (int i = 0; i + 1 < pts.size(); i++) {
            if (ProgressPanel.checkCancelled(progress)) {
                return -1;
            }
            CurveCandidate piece = new CurveCandidate(null, group.getDocument());
            piece.setArc(pts.get(i), pts.get(i + 1), 0.5 * group.getDiameter());
            ModelTwo model = piece.buildShape(indexes, exclude, onlySmart, bypassIfFewer, cache, threadCount);
            if (model != null && !Double.isNaN(model.getCost()) && limits.contains(model.getValues()[4])) {
                sum += model.getValues()[4];
                fitted++;
            }
        }
        if (fitted == 0) {
            return -1;
        }
        group.setPoints(new java.util.ArrayList<>(pts), sum / fitted);
        return fitted;
    }
}
