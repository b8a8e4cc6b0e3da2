package unnamed;

/** The fit model registered under type 100004. */
public class ModelFour extends AbstractModel {

    /**
     * Fits a pipe run at the origin (the direction is searched for), from the points of the indexes, and adds it to the layer.
     *
     * @return null when it was found, else the reason why not
     */
    public static String process(java.util.List<BaseIndex> objects, geometry3.Vector32 origin,
        geometry3.Vector3 direction, DataSource document, int kind, boolean cached, int depth, String sourceName,
        Object fileName, Layer2 layer, int index) {
        SearchOptions options = new SearchOptions(Constants2.defaultRestricted, Constants2.defaultMaxSpread,
            Constants2.defaultMaxSumSpread);
        options.point = origin;
        options.source = document;
        options.setIndexes(objects);
        options.label = sourceName;
        options.flagTwo = true;
        ActiveComponent found = ShapeFitter.createObject(options, null, cached, depth, layer,
            new java.util.HashMap<>(), 1, false, true, true, true, false);
        return found != null ? null : "no shape found at " + origin;
    }
}
