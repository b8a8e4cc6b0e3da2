package unnamed;

/** The state the whole application shares: the open project. */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private ProjectInfo project;

    /** @return whether content of the document may be loaded into the layer: the layer is of that document, or of none */
    public static boolean isCompatible(Layer2 layer, DataSource document) {
        return layer.getDataSource() == null || layer.getDataSource() == document;
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** the controllers that hear the application's changes */
    private final java.util.List<ControllerListener> controllerListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addControllerListener(ControllerListener listener) {
        controllerListeners.add(listener);
    }

    /** @return the open project when it is of the type, else null */
    public <T> T lookup(Class<T> type) {
        return type.isInstance(project) ? type.cast(project) : null;
    }

    /** @return the working session under way; a fresh one while none was started */
    public static SessionState getSession() {
        SessionState session = SessionState.get();
        return session != null ? session : new SessionState();
    }

    private static AppContext current;

    /** @return the search options every shape search starts from: the shipped limits and a size hint of 100 */
    public static SearchOptions getDefaults() {
        SearchOptions defaults = new SearchOptions(Constants2.defaultRestricted, Constants2.defaultMaxSpread,
                Constants2.defaultMaxSumSpread);
        defaults.sizeHint = 100.0f;
        defaults.enabled = true;
        return defaults;
    }

    /** @return the context set for this run in place of the shared one; none until something sets it */
    public static AppContext current() {
        return current;
    }

    /**
     * @param neutral take the first record of the open project's locator table (the one used when none was
     *            chosen)
     * @return the record, or null when there is none
     */
    public Record findLocator(boolean neutral) {
        ProjectInfo open = getProject();
        LocatorTable table = open == null ? null : open.getLocator();
        return table == null ? null : firstRecord(table.getRoot());
    }

    private static Record firstRecord(ItemList list) {
        if (list == null)
            return null;
        if (!list.getItems().isEmpty())
            return list.getItems().get(0);
        for (ItemList child : list.getChildren()) {
            Record record = firstRecord(child);
            if (record != null)
                return record;
        }
        return null;
    }

    /**
     * @return what of the type the owner belongs to: the data source of a layer; null when it has none of the
     *         type
     */
    public static <T> T get(Object owner, Class<T> type) {
        if (owner instanceof Layer2 && type.isInstance(((Layer2) owner).getDataSource()))
            return type.cast(((Layer2) owner).getDataSource());
        return null;
    }

    /** Shows the text as the application's status, in the log; an empty text shows nothing. */
    public static void showStatus(String text) {
        if (text != null && !text.isEmpty())
            Log.logger.info(text);
    }

    private Project2 controller;

    /** @return the project the main window shows, or null while none shows one */
    public Project2 getController() {
        return controller;
    }

    public void setController(Project2 controller) {
        this.controller = controller;
    }

    /** @return the folder the application keeps its data in */
    public String getDataDir() {
        return AppPaths.defaultPath.toString();
    }

    /** @return whether the stations of other projects can be shown: while a project is open */
    public static boolean isForeignStationsAvailable() {
        return getInstance().getProject() != null;
    }

    /** @return the open project, or null when none is open */
    public ProjectInfo getProject() {
        return project;
    }

    /** @return the document of the open project, or null while none is open */
    public DataSource getActiveSource() {
        return project == null ? null : project.getDatabase();
    }

    /** @return the open projects: the open one, none when none is open */
    public java.util.List<ProjectInfo> getProjects() {
        return project == null ? java.util.List.of() : java.util.List.of(project);
    }

    /**
     * Opens the project of the data source: an installation is loaded from its folder (its info file) and
     * becomes the open project.
     *
     * @return the open project, or null when the source is no installation
     */
    public static ProjectInfo createProject(DataSource source, Settings settings, ProfileRegistry registry) {
        if (!(source instanceof Installation)) {
            return null;
        }
        Installation installation = (Installation) source;
        installation.ensureInfo();
        INSTANCE.project = installation;
        return installation;
    }

    /** @return true when more than one project can be open */
    public static boolean isMultiProject() {
        return false;
    }

    /** @return the project that holds the object: the open one */
    public static ProjectInfo projectOf(Object object) {
        return INSTANCE.project;
    }

    /** @return true when the node belongs to the project's site */
    public static boolean canAttach(ProjectInfo project, ItemList node) {
        return node != null && project != null && project.getLocator() != null
                && findIn(project.getLocator().getRoot(), node.getName()) == node;
    }

    /** @return the node of the open project's site with the name, or null */
    public ItemList findNode(String name) {
        if (project == null || project.getLocator() == null)
            return null;
        return findIn(project.getLocator().getRoot(), name);
    }

    private static ItemList findIn(ItemList node, String name) {
        if (node == null || name == null)
            return null;
        if (name.equals(node.getName()))
            return node;
        for (ItemList child : node.getChildren()) {
            ItemList found = findIn(child, name);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Writes the node's name into the element as its "node" attribute. */
    public void saveNode(org.w3c.dom.Element element, ItemList node) {
        if (node != null)
            element.setAttribute("node", node.getName());
    }

    /** @return the node named by the element's "node" attribute, or null */
    public ItemList loadNode(org.w3c.dom.Element element) {
        String name = element.getAttribute("node");
        return name.isEmpty() ? null : findNode(name);
    }

    /** @return the components of the open project's item store; none while no project is open */
    public static java.util.List<ActiveComponent> getItems() {
        ProjectInfo project = getInstance().getProject();
        if (project == null || project.getPersistence() == null)
            return new java.util.ArrayList<>();
        return project.getPersistence().getItems();
    }

    /** @return the point indexes of the scene objects loaded for the open projects */
    public static java.util.List<BaseIndex> listContexts() {
        java.util.List<BaseIndex> indexes = new java.util.ArrayList<>();
        for (ProjectInfo project : getInstance().getProjects()) {
            SceneObject2 object = project.findSceneObject();
            if (object != null && object.getWorker() != null)
                indexes.add(object.getWorker());
        }
        return indexes;
    }

    /** @return the open project if it is of the type, else null */
    public <T> T getService(Class<T> type) {
        return type.isInstance(project) ? type.cast(project) : null;
    }

    /** @return the point, given in the coordinates of the document from, in those of the document to */
    public static geom.Point3 transform(geom.Point3 point, DataSource from, DataSource to) {
        return new geom.Point3(to.pointIn(from.pointIn(point, true), false));
    }

    /** @return the direction, given in the coordinates of the document from, in those of the document to */
    public static geom.Vector3 transform(geom.Vector3 vector, DataSource from, DataSource to) {
        return to.vectorIn(from.vectorIn(vector, true), false);
    }
}
