package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * The settings of an installation of the program: where it is installed, where it keeps its data
 * (licence files among them) and what its licence files are called.
 */
public class Settings extends PathResolver {

    private final Path installDirectory;
    private final Path dataPath;
    private final String licensePrefix;
    private final String platformId;
    private final ProductConfig productConfig = new ProductConfig(true);

    /** The settings of the installation in the start folder, with its data in the default data folder. */
    public Settings() {
        this(AppPaths.base, AppPaths.defaultPath);
    }

    public Settings(Path installDirectory, Path dataPath) {
        this.installDirectory = installDirectory;
        this.dataPath = dataPath;
        this.licensePrefix = ProductType.MYSURVEYPROJECT.getFilePrefix();
        this.platformId = Platform3.currentPlatformId();
    }

    /** @return the version of the program */
    public String getVersion() {
        return BuildInfo.getVersionText();
    }

    /** @return the installation folder, ending with a separator */
    public String getInstallDirectory() {
        String dir = installDirectory.toAbsolutePath().toString();
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /** @return the folder of the program's data and licence files */
    public Path getDataPath() {
        return dataPath;
    }

    /** @return the name of the user profile in use: the user's login name */
    public String getProfileName() {
        return System.getProperty("user.name");
    }

    /** @return whether there is something to warn of: the data folder exists but can't be written */
    public boolean hasWarning() {
        return java.nio.file.Files.exists(dataPath) && !java.nio.file.Files.isWritable(dataPath);
    }

    /** @return the prefix of the licence file names */
    public String getLicensePrefix() {
        return licensePrefix;
    }

    /** @return the platform this installation is made for */
    public String getPlatformId() {
        return platformId;
    }

    /** @return whether the licence dialog is shown when no licence is found: always */
    public boolean isLicenseDialogRequired() {
        return true;
    }

    public ProductConfig getProductConfig() {
        return productConfig;
    }

    /** @return the name of the info file that defines an installation */
    public static String getInfoFileName() {
        return InfoVariant.MYP.getFileName();
    }

    /** @return the name of the info file that defines a site installation */
    public static String getSiteInfoFileName() {
        return InfoVariant.SITE_MYP.getFileName();
    }

    // ---- the settings file and the values of a run ----

    private static final String LANGUAGE_KEY = "language";
    private static final String PROJECT_KEY = "project";
    private static final String SESSION_KEY = "session";

    /** the values kept in the settings file */
    private final java.util.Properties values = new java.util.Properties();
    /** the values of this run, not written */
    private final PropertyMap runValues = new PropertyMap();
    private boolean firstRun;
    private Platform3 platform;
    private Class<?> ownerClass = Settings.class;
    private ProfileRegistry registry;
    private Installation projectInfo;

    /** the folders of the targets this program holds the lock of */
    private static final java.util.Map<Path, java.nio.channels.FileLock> targetLocks = new java.util.HashMap<>();

    private static Settings instance;

    /** @return the settings of the run: those of the installation in the start folder, read when first asked for */
    public static synchronized Settings getInstance() {
        if (instance == null)
            instance = load();
        return instance;
    }

    /** @return the settings of the installation in the start folder, read from the settings file */
    public static Settings load() {
        Settings settings = new Settings();
        settings.refresh();
        return settings;
    }

    /** @return the file the settings are kept in: "settings.properties" in the data folder */
    private Path getSettingsFile() {
        return dataPath.resolve("settings.properties");
    }

    /** Reads the settings file anew, the chosen language among them; with no file, this is the first run. */
    public void refresh() {
        Path file = getSettingsFile();
        firstRun = !java.nio.file.Files.isRegularFile(file);
        if (firstRun)
            return;
        try (java.io.Reader in = java.nio.file.Files.newBufferedReader(file)) {
            values.clear();
            values.load(in);
        } catch (java.io.IOException e) {
            Log.logger.warn("settings not read from " + file + ": " + e.getMessage());
        }
        String language = values.getProperty(LANGUAGE_KEY);
        if (language != null)
            setLanguage(language);
    }

    /** Writes the settings, with the chosen language, to the settings file. */
    public void save() {
        values.setProperty(LANGUAGE_KEY, getLanguage());
        Path file = getSettingsFile();
        try {
            java.nio.file.Files.createDirectories(dataPath);
            try (java.io.Writer out = java.nio.file.Files.newBufferedWriter(file)) {
                values.store(out, null);
            }
        } catch (java.io.IOException e) {
            Log.logger.error("settings not written to " + file + ": " + e.getMessage());
        }
    }

    /** Writes out the settings kept so far (see {@link #save()}). */
    public void flush() {
        save();
    }

    /** @return whether the program runs for the first time: there was no settings file */
    public boolean isFirstRun() {
        return firstRun;
    }

    /** @return the code of the language in use: the chosen one, else the default locale's */
    public static String getLocaleCode() {
        String language = getLanguage();
        return language.isEmpty() ? java.util.Locale.getDefault().getLanguage() : language;
    }

    /** @return the folder of the program's data (its licence and settings files) */
    public Path getHomePath() {
        return dataPath;
    }

    /** the name the folder of the main view's path slot 1 is kept under: the source folder of the document sync */
    static final String SYNC_PATH_KEY = "path1";

    /** @return the source folder of the document sync (see {@link #SYNC_PATH_KEY}); the data folder while none is kept */
    public Path getPath() {
        String kept = values.getProperty(SYNC_PATH_KEY);
        return kept == null ? dataPath : java.nio.file.Paths.get(kept);
    }

    /** @return the prefix the synced documents' names are given: the one kept in the settings, "" while none is */
    public String getPrefix() {
        return values.getProperty("namePrefix", "");
    }

    /** Keeps the folder under the name in the settings. */
    public void putPath(Path folder, String name) {
        values.setProperty(name, folder.toString());
    }

    /** Keeps a value of this run under the name. */
    public void put(String name, Object value) {
        runValues.put(name, value);
    }

    /** @return the mode the file picker shows its entries in (the size of their rows); "" while none is kept */
    public String getMode() {
        return values.getProperty("pickerMode", "");
    }

    /** Keeps the mode the file picker shows its entries in. */
    public void setMode(String mode) {
        values.setProperty("pickerMode", mode);
    }

    /** @return the folder of the project's entries: the project's folder, else the program's data folder */
    public Path getPath(ProjectInfo project) {
        return project != null && project.getPath() != null ? project.getPath() : dataPath;
    }

    /** @return the folder of the project's entries as text (see {@link #getPath(ProjectInfo)}) */
    public String getPathText(ProjectInfo project) {
        return getPath(project).toString();
    }

    /**
     * @return the folder of the project's entries (see {@link #getPath(ProjectInfo)})
     * @param create make the folder when it is not there
     */
    public Path resolvePath(ProjectInfo project, boolean create) {
        Path folder = getPath(project);
        if (create) {
            try {
                java.nio.file.Files.createDirectories(folder);
            } catch (java.io.IOException e) {
                Log.logger.warn("cannot create " + folder, e);
            }
        }
        return folder;
    }

    /** @return the product settings of the installation */
    public ProductConfig getSettings() {
        return productConfig;
    }

    /** @return the folder the profiles are kept in: "profiles" in the data folder */
    public Path getProfilesDirectory() {
        return dataPath.resolve("profiles");
    }

    /** @return the folder the profiles' own folders are made in (see {@link #getProfilesDirectory()}) */
    public Path getBaseDirectory() {
        return getProfilesDirectory();
    }

    /** @return what the profile in use is told apart by: its name */
    public String getProfileId() {
        return getProfileName();
    }

    private String currentName = "";

    /** Sets the name of the profile being chosen. */
    public void setCurrentName(String name) {
        currentName = name;
    }

    /** @return the name of the profile being chosen; "" while none is */
    public String getCurrentName() {
        return currentName;
    }

    /** @return whether the profile's name may not be changed (setting {@code profileNameLocked}) */
    public boolean isNameLocked() {
        return Boolean.parseBoolean(values.getProperty("profileNameLocked", "false"));
    }

    /** @return whether the choice between the default and a custom data folder is hidden (setting {@code hideLocationChoice}) */
    public boolean isLocationChoiceHidden() {
        return Boolean.parseBoolean(values.getProperty("hideLocationChoice", "false"));
    }

    /** @return whether a warning is shown before data are put into a folder that is not empty (setting {@code warnNonEmpty}) */
    public boolean isNonEmptyWarningEnabled() {
        return Boolean.parseBoolean(values.getProperty("warnNonEmpty", "true"));
    }

    /** Keeps where the data go: a custom folder, or the marker of the default folder. */
    public void setLocationSetting(String location) {
        values.setProperty("location", location);
    }

    /** @return whether the data go to the installation's default folder: no custom folder (an absolute path) is kept */
    public boolean usesDefaultLocation(Installation installation) {
        String location = values.getProperty("location", "");
        return location.isEmpty() || !java.nio.file.Paths.get(location).isAbsolute();
    }

    /** @return the custom data folder proposed at first: the data folder */
    public String getDefaultCustomPath() {
        return dataPath.toString();
    }

    /**
     * @param folder a folder, absolute or relative to the installation's folder (the data folder for none)
     * @param create make the folder when it is not there
     * @return the folder
     */
    public Path resolvePath(Installation installation, boolean create, String folder) {
        Path path = java.nio.file.Paths.get(folder);
        if (!path.isAbsolute())
            path = (installation != null && installation.getRootPath() != null ? installation.getRootPath() : dataPath).resolve(path);
        if (create) {
            try {
                java.nio.file.Files.createDirectories(path);
            } catch (java.io.IOException e) {
                Log.logger.warn("cannot create " + path, e);
            }
        }
        return path;
    }

    /** Makes the data folder and the profiles' folder when they are not there. */
    public void initialize() {
        try {
            java.nio.file.Files.createDirectories(getProfilesDirectory());
        } catch (java.io.IOException e) {
            Log.logger.warn("cannot create " + getProfilesDirectory(), e);
        }
    }

    /** Writes the settings (see {@link #save()}); the project's choices are kept with the user's. */
    public void save(ProjectInfo project) {
        save();
    }

    /** @return the name of this computer */
    public String getSystemName() {
        String name = System.getenv("COMPUTERNAME");
        if (name == null || name.isEmpty())
            name = System.getenv("HOSTNAME");
        if (name == null || name.isEmpty()) {
            try {
                name = java.net.InetAddress.getLocalHost().getHostName();
            } catch (java.net.UnknownHostException e) {
                name = "localhost";
            }
        }
        return name;
    }

    /** @return the user's home folder */
    public String getUserHome() {
        return System.getProperty("user.home");
    }

    /** @return the revision of the program the settings were last kept by; the running one while none is kept */
    public String getRevision() {
        return values.getProperty("revision", getCurrentRevision());
    }

    /** @return the revision of the running program */
    public String getCurrentRevision() {
        return BuildInfo.getVersionText();
    }

    /** @return the user's login name */
    public String getUserName() {
        return System.getProperty("user.name");
    }

    /** @return the folder the user profiles are kept in: "profiles" in the data folder */
    public String getProfilePath() {
        return dataPath.resolve("profiles").toString();
    }

    /** Sets the licence the program runs under. */
    public void setPlatform(Platform3 platform) {
        this.platform = platform;
    }

    /** @return the licence the program runs under, or null while none is set */
    public Platform3 getPlatform() {
        return platform;
    }

    /** Sets the class whose code source the program's resources are found beside. */
    public void setOwnerClass(Class<?> ownerClass) {
        this.ownerClass = ownerClass;
    }

    /**
     * @return the folder the file dialogs start in: the folder the user works in, else the project's folder, else
     *         the user's home
     */
    public Path getDefaultDirectory(ProjectInfo project) {
        String directory = values.getProperty("directory");
        if (directory != null)
            return java.nio.file.Paths.get(directory);
        return resolveDirectory(project, false);
    }

    /** @return the project's folder (made when asked to and missing), else the user's home when no project is open */
    public Path resolveDirectory(ProjectInfo project, boolean create) {
        if (project == null || project.getPath() == null)
            return java.nio.file.Paths.get(getUserHome());
        if (create)
            project.getPath().toFile().mkdirs();
        return project.getPath();
    }

    /** Keeps the folder the user works in. */
    public void setDirectory(String directory) {
        values.setProperty("directory", directory);
    }

    /** @return the folder the program's data files are installed in, ending with a separator */
    public String getDataDir() {
        return getInstallDirectory();
    }

    /** Binds the settings to the registry of the user profiles. */
    public void bindSettings(ProfileRegistry registry) {
        this.registry = registry;
    }

    /** @return whether the settings name a project already */
    public boolean isLoaded() {
        return values.containsKey(PROJECT_KEY);
    }

    /** Names the installation as the project of the settings. */
    public void initProjectInfo(Installation installation) {
        values.setProperty(PROJECT_KEY, installation.getProjectName());
    }

    /** Forgets the session of the last run. */
    public void resetState() {
        values.remove(SESSION_KEY);
    }

    /** @return the name of the look-and-feel theme of the settings, else the one in use */
    public String getThemeName() {
        return values.getProperty("theme", JTattooThemeManager.getTheme());
    }

    /** Keeps the path of this run's session (its log). */
    public void setBasePath(Path sessionPath) {
        values.setProperty(SESSION_KEY, sessionPath.toString());
    }

    /** Sets the installation this run works on. */
    public void setProjectInfo(Installation installation) {
        this.projectInfo = installation;
        values.setProperty(PROJECT_KEY, installation.getProjectName());
    }

    /** @return the folder of the running programs' lock files: "work" in the data folder */
    public Path getWorkPath() {
        return dataPath.resolve("work");
    }

    /** @return the folder of the installation's project, made when asked to and missing */
    public Path resolveProjectDir(Installation installation, boolean create) {
        Path dir = installation.getRootDir();
        if (create && dir != null)
            dir.toFile().mkdirs();
        return dir;
    }

    /** @return the folder of the output of this run's project, made when asked to and missing */
    public Path getTargetPath(boolean create) {
        String name = projectInfo != null && projectInfo.getProjectName() != null ? projectInfo.getProjectName()
                : defaultName();
        Path target = dataPath.resolve("projects").resolve(name);
        if (create)
            target.toFile().mkdirs();
        return target;
    }

    /**
     * @return whether another running program works on the target: it holds the lock of the target's folder.
     *         When the lock is free, this program takes it and keeps it while it runs.
     */
    public static synchronized boolean isInUse(Path target) {
        Path folder = target.toAbsolutePath().normalize();
        if (targetLocks.containsKey(folder))
            return false;
        try {
            java.nio.file.Files.createDirectories(folder);
            java.nio.channels.FileChannel channel = java.nio.channels.FileChannel.open(folder.resolve(".lock"),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
            java.nio.channels.FileLock lock = channel.tryLock();
            if (lock == null) {
                channel.close();
                return true;
            }
            targetLocks.put(folder, lock);
            return false;
        } catch (java.nio.channels.OverlappingFileLockException e) {
            return false;
        } catch (java.io.IOException e) {
            Log.logger.warn("no lock on " + folder + ": " + e.getMessage());
            return false;
        }
    }

    /** @return the configuration file an administrator set, which must be there; null for none */
    public Path getConfigPath() {
        String config = values.getProperty("config");
        return config == null ? null : java.nio.file.Paths.get(config);
    }

    /** @return the title of the message shown when the administrator's configuration file is missing */
    public String getErrorTitle() {
        return values.getProperty("config.error.title", "config.error.title");
    }

    /** @return the text of the message shown when the administrator's configuration file is missing */
    public String getErrorText() {
        return values.getProperty("config.error.text", "config.error.text");
    }

    /** @return whether the data report is packed into an archive at the start */
    public boolean isReportEnabled() {
        return Boolean.parseBoolean(values.getProperty("report", "true"));
    }

    /** @return the name of the data report file in the data folder */
    public String getReportName() {
        return values.getProperty("report.name", "report.txt");
    }

    /** @return the folder the archives of the installation's reports go to */
    public String getOutputDir(Installation installation) {
        return values.getProperty("output", dataPath.resolve("output").toString());
    }

    // ---- the folders and switches of the settings dialog ----

    /** @return whether the administrator locked the setting of the key (its "key.locked" value is true) */
    private boolean isLocked(String key) {
        return Boolean.parseBoolean(values.getProperty(key + ".locked", "false"));
    }

    public boolean isDataPathLocked() {
        return isLocked("dataPath");
    }

    public boolean isCachePathLocked() {
        return isLocked("cachePath");
    }

    public boolean isLogPathLocked() {
        return isLocked("logPath");
    }

    public boolean isDefaultDirLocked() {
        return isLocked("directory");
    }

    /** @return the folder the project's own data go to: the one chosen, else the project's folder */
    public String getProjectDataPath(ProjectInfo project) {
        return values.getProperty("projectDataPath", getProjectPath(project).toString());
    }

    public void setProjectDataPath(String path) {
        values.setProperty("projectDataPath", path);
    }

    /** @return whether the project's own data go to the chosen folder (see {@link #getProjectDataPath}) */
    public boolean isProjectPathEnabled() {
        return Boolean.parseBoolean(values.getProperty("projectPathEnabled", "false"));
    }

    public void setProjectPathEnabled(String enabled) {
        values.setProperty("projectPathEnabled", enabled);
    }

    /** @return the folder the project's entries go to: the one chosen, else the one of {@link #getPath(ProjectInfo)} */
    public Path getDataPath(ProjectInfo project) {
        String path = values.getProperty("dataPath");
        return path != null ? java.nio.file.Paths.get(path) : getPath(project);
    }

    public void setDataPath(String path) {
        values.setProperty("dataPath", path);
    }

    /** @return the folder the file dialogs start in, "" while none is chosen (see {@link #setDirectory}) */
    public String getDefaultDir() {
        return values.getProperty("directory", "");
    }

    public void setDefaultDir(String directory) {
        setDirectory(directory);
    }

    /** @return the folder of the program's data, as text */
    public String getRootPath() {
        return dataPath.toString();
    }

    /** @return the folder of the caches: the one chosen, else "cache" in the data folder */
    public Path getCachePath() {
        return java.nio.file.Paths.get(values.getProperty("cachePath", dataPath.resolve("cache").toString()));
    }

    public void setCachePath(String path) {
        values.setProperty("cachePath", path);
    }

    /** @return whether files are locked while the program works on them */
    public boolean isLockEnabled() {
        return Boolean.parseBoolean(values.getProperty("lockEnabled", "false"));
    }

    public void setLockEnabled(String enabled) {
        values.setProperty("lockEnabled", enabled);
    }

    /** @return the folder of the log files: the one chosen, else "logs" in the data folder */
    public Path getLogPath() {
        return java.nio.file.Paths.get(values.getProperty("logPath", dataPath.resolve("logs").toString()));
    }

    public void setLogPath(String path) {
        values.setProperty("logPath", path);
    }

    /** Keeps the look-and-feel theme (see {@link #getThemeName()}). */
    public void setLookAndFeel(String theme) {
        values.setProperty("theme", theme);
    }

    /** Keeps the size of the tool bars' icons in the settings of the run (16, 32 or 48 pixels). */
    public static void setIconSize(int size) {
        getInstance().values.setProperty("iconSize", String.valueOf(size));
    }

    /** Whether the product of the installation is enabled (under maintenance). */
    public static class ProductConfig {

        private final boolean enabled;

        public ProductConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /** @return the text telling whether the product is enabled or under maintenance */
        public Messages getInfo() {
            return new Messages(null, enabled ? "enabled" : "under maintenance");
        }
    }
}
