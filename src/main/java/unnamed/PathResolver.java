package unnamed;

import java.nio.file.Paths;

/**
 * Finds the folders the program keeps its own files in.
 */
public class PathResolver {

    private static final PathResolver INSTANCE = new PathResolver();

    protected PathResolver() {
    }

    /** the view control values in force (see the setters): sweep size, sensitivity, limit, range and level */
    private static double sweepSize = 1.0;
    private static double sensitivity = 1.0;
    private static int limit = 5;
    private static int range = 5;
    private static int level = 5;

    /** @return the default sweep size of the view's control */
    public static double getDefaultSweepSize() {
        return sweepSize;
    }

    /** @return the default sensitivity of the view's control */
    public static double getDefaultSensitivity() {
        return sensitivity;
    }

    /** @return the default limit, level, range and automatic level of the view (1 to 40) */
    public static int getDefaultLimit() {
        return limit;
    }

    public static int getDefaultRange() {
        return range;
    }

    public static int getDefaultLevel() {
        return level;
    }

    /** Sets the default sweep size of the view's control. */
    public static void setPrimary(double value) {
        sweepSize = value;
    }

    /** Sets the default sensitivity of the view's control. */
    public static void setSecondary(double value) {
        sensitivity = value;
    }

    /** Sets the default limit of the view. */
    public static void setTertiary(int value) {
        limit = value;
    }

    /** Sets the default range of the view. */
    public static void setMode(int value) {
        range = value;
    }

    /** Sets the default level of the view. */
    public static void setLevel(int value) {
        level = value;
    }

    public static int getDefaultAutoLevel() {
        return 5;
    }

    public static PathResolver getInstance() {
        return INSTANCE;
    }

    /** @return the project's own folder (its folder under its path); the user's folder while no project is open */
    public java.nio.file.Path getProjectPath(ProjectInfo project) {
        if (project == null || project.getPath() == null)
            return getUserDirectory();
        return project.getFolderName() == null ? project.getPath() : project.getPath().resolve(project.getFolderName());
    }

    /** @return the folder of the settings shipped with the program: "defaults" in the start folder */
    public java.nio.file.Path getDefaultsDirectory() {
        return Paths.get(getBaseDir()).resolve("defaults");
    }

    /** @return the folder of the user's own settings: ".desktop" in the user's home folder */
    public java.nio.file.Path getUserDirectory() {
        return Paths.get(System.getProperty("user.home"), ".desktop");
    }

    /** The code of the language the user chose ("" while none is chosen). */
    private static String language = "";

    /** @return the code of the language the user chose, "" while none is chosen */
    public static String getLanguage() {
        return language;
    }

    /** Sets the code of the language the user chose. */
    public static void setLanguage(String code) {
        language = code == null ? "" : code;
    }

    /** Name of the look-and-feel theme in use. */
    private static String currentTheme;

    /** Remembers the name of the look-and-feel theme in use. */
    public static void setCurrent(String theme) {
        currentTheme = theme;
    }

    /** @return the height, in metres, above the floor that a walking camera's eye is put at */
    public static float getFloorOffset() {
        return 1.6f;
    }

    /** @return the folder the program was started from */
    public String getBaseDir() {
        return Paths.get("").toAbsolutePath().toString();
    }

    /** @return the name of the DNS domain this computer belongs to, or null when it has none */
    public String getDomainName() {
        String domain = System.getenv("USERDNSDOMAIN");
        if (domain != null && !domain.isEmpty()) {
            return domain;
        }
        try {
            String host = java.net.InetAddress.getLocalHost().getCanonicalHostName();
            int dot = host.indexOf('.');
            return dot < 0 || Character.isDigit(host.charAt(0)) ? null : host.substring(dot + 1);
        } catch (java.net.UnknownHostException e) {
            return null;
        }
    }

    /** @return where the files imported on this computer come from */
    public ImportSource getLocalSource() {
        return ImportSource.ImportedFiles;
    }

    /**
     * @return the preferences entry of the key: it holds the value that the system properties give the key (null
     *         when they give none)
     */
    public Object get(String key) {
        return new Preferences(System.getProperty(key));
    }

    /** @return the folder the program's files are in (see {@link #getBaseDir()}) */
    public String getAppDir() {
        return getBaseDir();
    }

    /** @return the folder the program works in (see {@link #getBaseDir()}) */
    public String getWorkDir() {
        return getBaseDir();
    }

    /** @return the folder of the user's own files (see {@link #getUserDirectory()}) */
    public String getHomeDir() {
        return getUserDirectory().toString();
    }

    /** @return the name a project file has before it is named */
    public static String defaultName() {
        return "untitled";
    }

    /** @return the resolver of the open project, or null while no project is open */
    public static PathResolver current() {
        return AppContext.getInstance().getProject() == null ? null : getInstance();
    }

    /** @return the name of the open project's folder, or the default name */
    public String getName() {
        ProjectInfo project = AppContext.getInstance().getProject();
        return project != null && project.getFolderName() != null ? project.getFolderName() : defaultName();
    }

    /** @return the suffix of the open project's name: projects are folders, so none */
    public String getSuffix() {
        return "";
    }

    /** @return the name made fit to be a folder's name: trimmed, with the characters that file names may not hold replaced by "_" */
    public static String normalizeName(String name) {
        return name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** @return the path itself while nothing is there, else the first free one of "NAME (2)", "NAME (3)"... */
    public static java.nio.file.Path makeUnique(java.nio.file.Path path) {
        java.nio.file.Path unique = path;
        String name = String.valueOf(path.getFileName());
        for (int n = 2; java.nio.file.Files.exists(unique); n++)
            unique = path.resolveSibling(name + " (" + n + ")");
        return unique;
    }
}
