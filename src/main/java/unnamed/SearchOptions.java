package unnamed;

import geom.Point3;
import geom.Vector3;

import java.util.List;

/** What a shape search starts from and the limits its result must keep to. */
public class SearchOptions {

    /** the seed point, or null to seed along the line from startPoint to endPoint */
    public Point3 point;
    public Point3 anchor;
    public DataSource source;
    public Point3 startPoint;
    public DataSource startSource;
    public Point3 endPoint;
    public DataSource endSource;
    /** a forced axis direction, or null to search for it */
    public Vector3 axisVector;
    public DataSource axisSource;
    /** extend the found shape along its axis */
    public boolean flagOne;
    /** turn the found shape into a group */
    public boolean flagTwo;
    /** name of the debug log the search writes to, or null */
    public String label;
    public Object hint;
    public boolean enabled;
    public ProgressPanel progress;
    public float sizeHint;
    public final ConstraintSet limits;
    private List<BaseIndex> indexes;

    public SearchOptions(boolean restricted, double minRadius, double maxRadius) {
        limits = new ConstraintSet(restricted, minRadius, maxRadius);
    }

    /** Takes the size hint, the on/off switch, the progress panel and the indexes of the given options. */
    public void apply(SearchOptions defaults) {
        sizeHint = defaults.sizeHint;
        enabled = defaults.enabled;
        progress = defaults.progress;
        indexes = defaults.indexes;
    }

    public List<BaseIndex> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<BaseIndex> indexes) {
        this.indexes = indexes;
    }

    /**
     * @return {least points expected on a cylinder wall, most points allowed inside it} within a window of
     *         {@link Constants2#windowBins} bins along a cylinder of the radius, for points the spacing apart
     */
    public static int[] computeIndexRange(double radius, double spacing) {
        double window = Constants2.windowBins * Constants2.binSize;
        double expected = 2.0 * Math.PI * radius * window / (spacing * spacing);
        return new int[] { (int) (0.5 * expected), (int) (0.5 * expected) };
    }
}
