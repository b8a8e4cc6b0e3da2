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

    /** @return the document of the open project, or null while no project is open */
    public static DataSource getDataSource() {
        ProjectInfo project = getProject();
        return project == null ? null : project.getDatabase();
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

    private Constraint selected;

    /** Selects the element in the view. */
    public void select(Constraint element) {
        selected = element;
        refresh();
    }

    /** @return the element selected in the view, or null */
    public Constraint getSelected() {
        return selected;
    }

    /** @return the collision simulation of the view: the engine while the collision feature is on, else null */
    public SimulationEngine getSimulation() {
        return CheckType.COLLISION.isEnabled() ? SimulationEngine.getInstance() : null;
    }

    private ActiveComponent active;

    /** Adds the component to the view; it becomes the active component. */
    public synchronized void add(ActiveComponent component) {
        if (!components.contains(component)) {
            components.add(component);
        }
        active = component;
        refresh();
    }

    /** Makes the component the active one (the one the view's tools work on). */
    public synchronized void setActiveComponent(ActiveComponent component) {
        active = component;
        refresh();
    }

    /** @return the component last opened in the view, or null while none was */
    public static ActiveComponent getActiveComponent() {
        AppContext3 context = current();
        if (context == null)
            return null;
        synchronized (context) {
            return context.active;
        }
    }

    private final Item root = new Item("", null);

    /** @return the scene of the view: the item all others are placed in */
    public static Item getRootNode() {
        return instance().root;
    }

    /** @return the item worked on: the element selected in the view when it is an item, else the scene's root */
    public static Item getCurrentItem() {
        Constraint selected = instance().getSelected();
        return selected instanceof Item ? (Item) selected : instance().root;
    }

    private final java.util.Map<ProjectInfo, Geometry2> cameras = new java.util.HashMap<>();

    /** @return the camera frame of the project's view (the plain frame of the axes until it is moved) */
    public static synchronized Geometry2 getCamera(ProjectInfo project) {
        return instance().cameras.computeIfAbsent(project, p -> new Geometry2());
    }

    /** @return the view context in use, that holds the kinds of tools and the item in use */
    public static AppContext3 getData() {
        return instance();
    }

    private final List<FileTypeSpec> specs = new ArrayList<>(java.util.Collections.singletonList(new FileTypeSpec("default")));
    private ListItem selectedItem;

    /** @return the kind of tool in use: that of the item in use, the first kind while none is in use */
    public synchronized FileTypeSpec getCurrentSpec() {
        if (selectedItem instanceof ItemEditor)
            return ((ItemEditor) selectedItem).getSpec();
        return selectedItem instanceof FileTypeSpec ? (FileTypeSpec) selectedItem : specs.get(0);
    }

    /** Puts the item (a kind of tool or a tool) in use. */
    public synchronized void setSelected(ListItem item) {
        selectedItem = item;
        refresh();
    }

    /**
     * @param withTools also list the tools registered with the workspace, after the kinds
     * @return the kinds of tools
     */
    public static ListItem[] getItems(boolean withTools) {
        AppContext3 context = instance();
        List<ListItem> items;
        synchronized (context) {
            items = new ArrayList<ListItem>(context.specs);
        }
        if (withTools)
            items.addAll(Workspace3.getInstance().getTools());
        return items.toArray(new ListItem[0]);
    }

    /** Redraws the application window. */
    public void refresh() {
        javax.swing.JFrame frame = Workspace3.getInstance().getFrame();
        if (frame != null) {
            frame.repaint();
        }
    }

    /** @return how far the view's elements can be changed: read-only while the workspace is; null when the view sets nothing */
    public Availability getState() {
        return Workspace.readOnly ? Availability.READ_ONLY : null;
    }

    /** @return where the result tables of the open windows are registered */
    public static App getResultTables() {
        return App.getInstance();
    }
}
