package unnamed;

import java.nio.file.Path;

/** A working session on a file of an installation: where the file is, its state and its named values. */
public class Session {

    /** the kind of the session */
    public String type;

    /** the named values attached to the session */
    public final ListenerManager listenerManager = new ListenerManager();

    private final Path path;
    private final Object source;
    private String state;

    /** the type, kind and version of the format of the session's file; whether it holds a node tree */
    public String fileType;
    public String kind;
    public String version;
    public boolean legacy;

    /** A session of no file, made by a loader that fills in its format. */
    public Session() {
        this(null, null);
    }

    /**
     * @param path   the file of the session
     * @param source what the session was made from; null for a session read back from a saved list
     */
    public Session(Path path, Object source) {
        this.path = path;
        this.source = source;
    }

    public Path getPath() {
        return path;
    }

    /** @return what the session was made from, or null */
    public Object getSource() {
        return source;
    }

    /** @return the value attached under the key, or null */
    public Object getProperty(String key) {
        return listenerManager.get(key);
    }

    public String getState() {
        return state;
    }

    /** @param keepIfSet keep the state the session has already, when it has one */
    public void setState(String state, boolean keepIfSet) {
        if (!keepIfSet || this.state == null) {
            this.state = state;
        }
    }

    // The settings that the measuring elements (see Element3) share.

    /** How far the labels of elements are moved from them, sideways and up, in metres. */
    public static double marginX = 0.05, marginY = 0.05;
    /** How much the height between two partner elements is scaled when it is shown, and its largest value. */
    public static double heightScale = 1.0, maxHeight = 10.0;
    /** Whether the labels of the elements are drawn in the scene. */
    public static boolean showLabels = true;
    /** The margins of the images written with elements, in metres. */
    public static double exportPaddingLeft = 0.1, exportPaddingRight = 0.1, exportPaddingTop = 0.1,
            exportPaddingBottom = 0.1;
    /** What the images written with elements show besides their outline. */
    public static boolean exportFill = true, exportGrid = false, exportLabels = true, exportScale = true;
    /** How dark (0 black .. 1 white) a pixel of an element's image must be at most to be traced. */
    public static double traceThreshold = 0.5;
    /** The keys of the checks that go with a unit, by unit. */
    public static final java.util.Map<String, java.util.List<String>> relatedKeys = new java.util.HashMap<>();

    /**
     * @param origin where the element lies, null for not known
     * @param normal the direction the element faces, null for not known
     * @param references the names of the points the element refers to, null for none
     * @param mode 0: the name only; 1: with the position; 2: with the position, the direction and the references
     * @param table the locator table the position is written for, null for none
     * @param listener told the lines as they are made, null for none
     * @return the lines an element is labelled with
     */
    public static java.util.ArrayList<String> buildLabelLines(String name, geom.Point32 origin, geom.Vector3f normal,
            java.util.ArrayList<String> references, int mode, LocatorTable table, Listener listener) {
        java.util.ArrayList<String> lines = new java.util.ArrayList<>();
        lines.add(name == null ? "" : name);
        if (mode >= 1 && origin != null)
            lines.add(LocatorTable.formatPoint(origin));
        if (mode >= 2 && normal != null)
            lines.add(String.format(java.util.Locale.ROOT, "(%.3f, %.3f, %.3f)", normal.x, normal.y, normal.z));
        if (mode >= 2 && references != null)
            lines.addAll(references);
        if (listener != null)
            for (String line : lines)
                listener.add("label", line);
        return lines;
    }

    /**
     * @return the partner of the element: another component of its kind with its label in its document; null
     *         for none
     */
    public static Element3 findPartner(Element3 element) {
        DataSource document = element.getDocument();
        String label = element.getLabel();
        if (document == null || document.getSpace() == null || label == null || label.isEmpty())
            return null;
        for (ActiveComponent other : document.getSpace().getItems()) {
            if (other != element && other.getClass() == element.getClass() && label.equals(other.getLabel()))
                return (Element3) other;
        }
        return null;
    }

    /** @return the keys of the checks that go with the unit, null for none */
    public static java.util.List<String> getRelatedKeys(String unit) {
        return unit == null ? null : relatedKeys.get(unit);
    }

    /** Makes the folder of the session's file ready. */
    public void prepareFiles() {
        if (path != null) {
            AppPaths.ensureParentDirectories(path);
        }
    }
}
