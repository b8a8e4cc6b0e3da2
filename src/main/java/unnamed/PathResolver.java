package unnamed;

import java.nio.file.Paths;

/**
 * Finds the folders the program keeps its own files in.
 */
public final class PathResolver {

    private static final PathResolver INSTANCE = new PathResolver();

    private PathResolver() {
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

    /** Name of the look-and-feel theme in use. */
    private static String currentTheme;

    /** Remembers the name of the look-and-feel theme in use. */
    public static void setCurrent(String theme) {
        currentTheme = theme;
    }

    /** @return the folder the program was started from */
    public String getBaseDir() {
        return Paths.get("").toAbsolutePath().toString();
    }
}
