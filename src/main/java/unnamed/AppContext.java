package unnamed;

/** The state the whole application shares: the open project. */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private ProjectInfo project;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    private static AppContext current;

    /** @return the context set for this run in place of the shared one; none until something sets it */
    public static AppContext current() {
        return current;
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

    /** @return the open project, or null when none is open */
    public ProjectInfo getProject() {
        return project;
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

    /** @return the open project if it is of the type, else null */
    public <T> T getService(Class<T> type) {
        return type.isInstance(project) ? type.cast(project) : null;
    }
}
