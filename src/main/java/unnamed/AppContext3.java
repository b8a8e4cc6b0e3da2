package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The 3D view context of the open project: the components added to the view, redrawn on refresh. */
public class AppContext3 {

    private static volatile AppContext3 current;

    private final List<ActiveComponent> components = new ArrayList<>();

    /** @return the view context in use, or null while none was created */
    public static AppContext3 current() {
        return current;
    }

    /** @return the view context in use; created on first use */
    public static synchronized AppContext3 instance() {
        if (current == null) {
            current = new AppContext3();
        }
        return current;
    }

    /** @return the open project, or null */
    public static ProjectInfo getProject() {
        return AppContext.getInstance().getProject();
    }

    /** @return the site table of the open project (made when it has none); an empty one while no project is open */
    public static LocatorTable getLocatorTable() {
        ProjectInfo project = getProject();
        return project == null ? new LocatorTable(null) : LocatorTable.lookup(project, true);
    }

    private LengthUnit unit = LengthUnit.METRE;

    /** @return the unit the view shows lengths in */
    public LengthUnit getSettings() {
        return unit;
    }

    /** @return the converter between the view's unit and the scene's */
    public CoordinateConverter getConverter() {
        return new CoordinateConverter(unit);
    }

    /** Adds the component to the view. */
    public synchronized void add(ActiveComponent component) {
        if (!components.contains(component)) {
            components.add(component);
        }
        refresh();
    }

    /** Redraws the application window. */
    public void refresh() {
        javax.swing.JFrame frame = Workspace3.getInstance().getFrame();
        if (frame != null) {
            frame.repaint();
        }
    }
}
