package unnamed;

import java.nio.file.Paths;

/**
 * Finds the folders the program keeps its own files in.
 */
public class PathResolver {

    private static final PathResolver INSTANCE = new PathResolver();

    protected PathResolver() {
    }

    public static PathResolver getInstance() {
        return INSTANCE;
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
}
