package unnamed;

/** The table that locates the nodes of a project's site, from its root. */
public class LocatorTable {

    private final ItemList root;

    public LocatorTable(ItemList root) {
        this.root = root;
    }

    public ItemList getRoot() {
        return root;
    }

    /** @return the info file that marks the project as installed in its folder */
    public static java.io.File getInstalledFile(ProjectInfo project) {
        return project.getPath().resolve(InfoVariant.MYP.getFileName()).toFile();
    }

    /**
     * @param site whether the project is a site installation
     * @return the folder the project's files come from (its own folder; for a site, its site info file)
     */
    public static java.io.File getSourceFile(ProjectInfo project, boolean site) {
        return site ? project.getPath().resolve(InfoVariant.SITE_MYP.getFileName()).toFile() : project.getPath().toFile();
    }

    /**
     * @param create make an empty table for the project when it has none
     * @return the table of the project's site, or null
     */
    public static LocatorTable lookup(ProjectInfo project, boolean create) {
        if (project.getLocator() == null && create) {
            project.setLocator(new LocatorTable(null));
        }
        return project.getLocator();
    }

    /** @return the point's coordinates as text, separated by blanks, to three decimals */
    public static String formatPoint(geom.Point32 point) {
        return String.format(java.util.Locale.ROOT, "%.3f %.3f %.3f", point.x, point.y, point.z);
    }
}
