package unnamed;

/** The state the whole application shares: the open project. */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private ProjectInfo project;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** @return the open project, or null when none is open */
    public ProjectInfo getProject() {
        return project;
    }
}
