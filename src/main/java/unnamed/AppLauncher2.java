/*
 * Starts the application from the command line and turns each outcome into an ExitCode.
 * runLauncher loads build information, scans the arguments for a project file, and hands off to
 * runProject, which goes through these steps in order: parse options, maybe pass the run to an
 * instance that is already running, take a per-process lock file, check the config and
 * installation folders, settle the locale, resolve a licence, open the data source and project,
 * enforce project and licence rules, write a report archive, and launch the workspace. Static
 * state ties the steps together: remoteMode and dryRun set during parsing, lockFile, the lazily
 * built bridge, and the current instance for the static hooks. Every lookup key and message comes
 * from the strings table, which the static initializer fills before any other code here runs.
 */
package unnamed;

import app.bench.ClContext;

import annotation.Tracked;
import annotation.Marked;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

public class AppLauncher2 extends AppLauncher {
    /**
     * The key under which parseArgs and parseOptions store a project file path. Like every
     * constant below, it is assigned from the strings table at the end of the static initializer.
     */
    public static final String projectFile;

    public static final String configKey;

    public static final String versionKey;

    public static final String logLevelKey;

    public static final String outputKey;

    public static final String sourceKey;

    public static final String targetKey;

    /**
     * The same table entry that initReporting reads to decide whether to enable ClContext.
     */
    public static final String helpKey;

    public static final String pathKey;

    /**
     * The same entry parseOptions stores for file and marker flags and runProject reads back when
     * setting dryRun.
     */
    public static final String remoteKey;

    public static final String nameKey;

    public static final String modeKey;

    /**
     * The same key readPathOverride checks first, so a command-line value here overrides the
     * licence path file.
     */
    public static final String reportKey;

    /**
     * Set from ResourceLocator.getBasePath() at class load. It is appended to the data directory
     * in checkInstallation and searched for in the fallback path there.
     */
    private static String fileSuffix;

    /**
     * When true, packageProject skips writing the report archive. Only runProject sets it, and
     * only when the matching option is present.
     */
    private static boolean dryRun;

    /**
     * Shared remote bridge, created on the first getBridge call and reused by the remote hand-off,
     * by registration after launch, and by shutdown.
     */
    protected static RemoteBridge bridgeInstance;

    /**
     * The most recently constructed launcher. The static execute and shutdown methods dispatch
     * through it, so subclasses can hook in.
     */
    private static AppLauncher2 currentApp;

    /**
     * Set by a command-line flag in parseOptions. Only then does checkRemote try to pass the run
     * to another instance.
     */
    private static boolean remoteMode;

    /**
     * Provides the suffix that names lock files and filters them in cleanOldLocks.
     */
    public static final FileEntry fileType;

    /**
     * This process's lock file. It stays null until acquireLock runs, which makes releaseLock
     * return false.
     */
    protected static java.io.File lockFile;

    /**
     * Builds the bridge on first use, so every caller shares one instance.
     */
    protected static RemoteBridge getBridge() {
        if(bridgeInstance == null)
            bridgeInstance = new RemoteBridge();

        return bridgeInstance;
    }

    /**
     * Records the instance so the static execute and shutdown can reach the overridable onStart
     * and onShutdown.
     */
    protected AppLauncher2() {
        currentApp = this;
    }

    public static void main(String[] args) {
        var launcher = new AppLauncher2();
        launcher.launch(launcher, args);
    }

    @Override
    protected void handleExit(ExitCode code) {
        // Success falls through and returns without exiting. Any other code ends the process,
        // using the enum ordinal as the exit status.
        if (code != ExitCode.SUCCESS) {
            // Only these three outcomes delete the lock file before exiting. Other failure codes
            // exit without calling releaseLock here.
            if (code == ExitCode.USER_ABORT || code == ExitCode.LICENCE_REJECTED ||
                    code == ExitCode.NOTALLOAWED_BYADMIN)
                releaseLock();

            System.exit(code.ordinal());
        }
    }

    @Override
    protected AppContext2 createApp(String[] args) {
        // Console mode wins outright. Otherwise a supplier built from the arguments is used,
        // falling back to a plain AppContext2, and its product must be an AppContext2 or the cast
        // fails.
        if(ConsoleContext.isConsoleMode(args)) return new ConsoleContext();

        Supplier<AppContext2> newApp = AppContext2::new;
        Supplier<?> consoleApp = ConsoleLauncher.createFromArgs(args);

        consoleApp = consoleApp != null ? consoleApp : newApp;

        return (AppContext2) consoleApp.get();
    }

    @Override
    protected ExitCode runLauncher(Workspace3 workspace, String[] args) {
        // Build information comes from one of two sources: three classpath property resources when
        // the feature flag is on, otherwise the manifest of the jar this class was loaded from.
        // Load failures are logged at debug level and launching continues.
        workspace.configureEnvironment();

        Path projectFile = null;

        if(FeatureFlags.isEnabled())
            try {
                Properties appInfo = new Properties();
                appInfo.load(getClass().getClassLoader().getResourceAsStream(strings[35]));

                Properties siteParams = new Properties();
                siteParams.load(Workspace3.class.getClassLoader().getResourceAsStream(strings[30]));

                Properties origin = new Properties();
                origin.load(getClass().getClassLoader().getResourceAsStream(strings[81]));

                BuildInfo.loadVersionInfo(siteParams, appInfo, origin);
            } catch (IOException e) {
                Log.logger.debug(Log.formatException(e));
            }
        else
            try {
                var codeSource = AppLauncher2.class.getProtectionDomain().getCodeSource();
                var uri = codeSource.getLocation().toURI();
                System.out.println(strings[25] + uri);

                java.io.File jarPath = Paths.get(uri).toFile();
                System.out.println(strings[66] + jarPath + "");
                try (JarFile jar = new JarFile(jarPath)) {
                    Manifest manifest = jar.getManifest();
                    BuildInfo.readManifest(manifest);
                } catch (IOException e) {
                    Log.logger.debug(Log.formatException(e));
                }
            } catch (URISyntaxException e) {
                Log.logger.debug(Log.formatException(e));
            }

        System.out.println(strings[141] + String.join(strings[72], args));

        // This pre-scan handles just two arguments. One takes the next argument as the project
        // file and makes it absolute. The other prints version and build time and returns SUCCESS
        // at once, before any project work. Everything else is left for parseArgs.
        if(args != null && args.length > 0)
            for (int i = 0; i < args.length; i++) {
                String arg = args[i].toLowerCase();
                if (arg.equals(strings[56])) {
                    System.out.println(strings[93]);
                    projectFile = Paths.get(args[++i]).toAbsolutePath();
                } else if (arg.equals(strings[137])) {
                    System.out.println(strings[39] + BuildInfo.getVersionText() + strings[64] + BuildInfo.getBuildTime());
                    return ExitCode.SUCCESS;
                }
            }

        System.out.println(strings[131]);

        // Starts the timer that runProject logs as elapsed time before launching the workspace.
        Log.startTime = Log.currentTime();

        ExitCode exitCode = ExitCode.SUCCESS;

        // Any exception escaping runProject becomes FAILED and is shown to the user. It is logged
        // to stderr if the logger has not been set up yet.
        try {
            exitCode = runProject(workspace, args, projectFile);
        } catch (Exception e) {
            if (Log.logger != null)
                Log.logger.error(Log.formatException(e));
            else
                System.err.println(Log.formatException(e));
            exitCode = ExitCode.FAILED;
            workspace.displayMessage(new Messages(strings[29], Log.formatException(e)), new Messages(strings[36]),
                    MessageLevel.ERROR, null);
        }

        return exitCode;
    }

    private ExitCode runProject(Workspace3 workspace, String[] args, Path projectFile) {
        // Parsing sets static state (remoteMode and CheckType flags), so it must come before
        // checkRemote and the licence checks that read it.
        Map<String, String> options = parseArgs(args);
        
        Settings settings = Settings.load();

        Messages2.initialize();

        // A false result means the options went to another instance or waiting was interrupted.
        // This run then stops with SUCCESS before any lock is taken.
        if (!checkRemote(options)) {
            Log.logger.info(strings[22]);
            return ExitCode.SUCCESS;
        }

        // The lock is taken before any project is opened. Stale locks from dead processes may
        // switch on safe mode here.
        acquireLock(settings, workspace);

        var theme = JTattooThemeManager.getTheme();
        JTattooThemeManager.setTheme(theme);

        prepareProject(projectFile, settings);

        settings.putPath(settings.getHomePath(), strings[61]);

        if (FeatureFlags.isEnabled())
            settings.putPath(settings.getHomePath(), strings[49]);

        // Order matters: a missing config directory returns NOTALLOAWED_BYADMIN before the
        // installation folder is checked, and only then are settings refreshed.
        if (!checkProjectDir(workspace, settings))
            return ExitCode.NOTALLOAWED_BYADMIN;

        if (!checkInstallation(workspace, settings))
            return ExitCode.FAILED;

        settings.refresh();

        // Runs only when no language is stored. On first run a dialog preselects the system
        // language and saves only if the user confirms. On later runs the combo box picks the
        // entry matching the system language and stores its code without asking.
        if (CollectionUtil.isEmpty(PathResolver.getLanguage())) {
            String sysLang = Locale.getDefault().getLanguage();

            if (settings.isFirstRun()) {
                var dlg = new LanguageDialog(null, null, sysLang);
                dlg.setVisible(true);
                
                if (dlg.saved)
                    PathResolver.setLanguage(dlg.selectedLocale);
            } else {
                var langCombo = new LanguageComboBox();
                langCombo.selectCode(sysLang);

                PathResolver.setLanguage(langCombo.getSelectedCode());
            }
        }

        // The locale is rebuilt from the stored code whichever branch ran, then applied to the JVM
        // default, the message bundles and number or date formatting.
        Locale locale = new Locale(Settings.getLocaleCode());
        Locale.setDefault(locale);

        Messages2.setLocale(locale);

        LocaleApplier.applyLocale(locale);
        LocaleApplier.applyFormat(locale);

        System.out.println(strings[28] + locale.getLanguage());

        String systemName = settings.getSystemName();
        System.out.println(strings[91] + systemName);

        String userHome = settings.getUserHome();
        System.out.println(strings[9] + userHome);
        String userName = settings.getUserName();
        System.out.println(strings[97] + userName);

        System.out.println(strings[119] + System.getenv(strings[2]));

        System.out.println(strings[68] + settings.getUserName());

        String root = settings.getProfilePath();

        var registry = new ProfileRegistry(root, systemName);
        // Subclasses may override attachContext, so this hook runs before the licence is resolved.
        attachContext(settings, registry);

        Platform3 licence = resolveLicense(settings, options);

        // A null licence is returned directly rather than through finishWith, because there is
        // nothing to release. From here on every early return goes through finishWith so the
        // licence is released.
        if (licence == null || !licence.isValid())
            return ExitCode.LICENCE_REJECTED;

        DataSource dmImage = workspace.openSource(options, settings, registry);
        
        if (dmImage == null) {
            Log.logger.warn(strings[105]);
            return finishWith(ExitCode.USER_ABORT, licence);
        }

        // Boolean.valueOf gives false for null or any text other than "true" in any case, so a
        // missing value leaves dryRun false.
        if(options.containsKey(strings[40]))
            dryRun = Boolean.valueOf(options.get(strings[122]));

        var proj = AppContext.createProject(dmImage, settings, registry);

        // The pattern match both checks the type and binds installation. Any other project type
        // ends with NO_PROJECT.
        if(!(proj instanceof Installation installation)) {
            Log.logger.info(strings[84]);
            Log.logger.error(strings[96]);
            workspace.displayMessage(new Messages(strings[112]), new Messages(strings[92]), MessageLevel.ERROR, null);

            return finishWith(ExitCode.NO_PROJECT, licence);
        }

        Preferences preferences = installation.getPreferences();

        // Missing preferences, or a profile path the preferences reject, both end with
        // PROJECT_SECURITY and a message.
        if (preferences == null) {
            workspace.displayMessage(new Messages(strings[98]), new Messages(strings[107]), MessageLevel.ERROR, ResourceLocator.getDefaultIcon());
            return finishWith(ExitCode.PROJECT_SECURITY, licence);
        }

        if(!preferences.isAllowedProfile(settings.getProfilePath())) {
            workspace.displayMessage(new Messages(strings[5]), new Messages(strings[52]), MessageLevel.ERROR, ResourceLocator.getAboutIcon());
            return finishWith(ExitCode.PROJECT_SECURITY, licence);
        }

        settings.put(strings[65], preferences);

        List<String> allowed = preferences.getAllowedList();
        settings.put(strings[86], allowed);

        settings.put(installation.getProjectName(), strings[94]);

        ProjectRecord rec = registry.createRecord(userName, installation);
        rec.setRootPath(installation.getRootDir());

        // The record is stamped first and its date copied into the installation, so both carry the
        // same timestamp.
        rec.touchDate();
        installation.setDate(rec.getDate());

        Level logLevel = Level.INFO;
        // When the option is absent, the default entry is compared instead. Only an exact match
        // with the debug entry switches on debug mode and DEBUG level; anything else stays at
        // INFO.
        if (options.getOrDefault(strings[55], strings[47])
                .equals(strings[83])) {
            Workspace3.debugMode = true;
            logLevel = Level.DEBUG;
        }

        Workspace3.setLogLevel(logLevel);

        // The diagnostic report path returned here becomes the settings base path in
        // prepareWorkspace.
        Path reportPath = DiagnosticReporter.writeDiagnosticReport(registry, settings, installation,
                logLevel);
        Log.logger.info(strings[59]
                + String.join(strings[95], args));
        Log.logger.info(strings[31]
                + Workspace3.getLogConfig().toString());

        initReporting(options);

        prepareWorkspace(settings, registry, installation, reportPath);

        Path regBase = settings.getWorkPath();
        registry.writeTo(installation, false, settings.getUserName(), regBase);

        AppFileChooser.setDefaultDirectory(settings.resolveProjectDir(installation, false).toFile());

        packageProject(args, settings, registry, installation);

        var symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');

        var target = settings.getTargetPath(false);

        // Refuses to open a project whose target path is already in use, returning
        // DUPLICATE_PROJECT.
        if (Settings.isInUse(target)) {
            workspace.displayMessage(new Messages(strings[116]), new Messages(strings[8]), MessageLevel.ERROR, ResourceLocator.getDefaultIcon());
            return finishWith(ExitCode.DUPLICATE_PROJECT, licence);
        }

        ExitCode licResult = checkLicensing(workspace, settings, licence, installation);
        if (licResult != ExitCode.SUCCESS)
            return finishWith(licResult, licence);

        Log.logger.info(strings[138]);
        // Logs the time since runLauncher started the timer, then restarts it so the workspace
        // launch is timed on its own.
        Log.logElapsed(strings[148], Log.startTime);
        Log.startTime = Log.currentTime();

        ExitCode result = workspace.launch(settings, dmImage, options);
        // After a successful launch of a GUI context, its bridge data is registered with the
        // shared bridge.
        if (result == ExitCode.SUCCESS && workspace instanceof AppContext2)
            getBridge().register(((AppContext2) workspace).getBridgeData());

        return result;
    }

    /**
     * Tries in turn: a licence text file in the home directory, then an explicit licence path
     * (from the command line or a file), then the default licence. Each later source is used only
     * when the earlier one gave no licence or an invalid one.
     */
    private Platform3 resolveLicense(Settings settings, Map<String, String> opts) {
        Platform3 licence = null;
        String licenseText = readLicenseFile(settings);
        if (!CollectionUtil.isEmpty(licenseText)) {
            licence = new Platform3(settings, licenseText);
            settings.setPlatform(licence);
        }
        if (licence == null || !licence.isValid()) {
            String overridePath = readPathOverride(settings, opts);
            // Any non-null override, even an empty string from a trailing flag, goes to
            // createLicenseFrom. Only a null override falls back to createLicense, which may
            // return null.
            licence = overridePath != null ? createLicenseFrom(settings, overridePath) : createLicense(settings);
        }
        return licence;
    }

    private String readLicenseFile(Settings settings) {
        // Returns null when settings are null or the file cannot be read. The read error is logged
        // only at debug level.
        if (settings != null) {
            Path licenseFile = settings.getHomePath().resolve(strings[139]);
            try {
                String content = AppPaths.readText(licenseFile);
                Log.logger.info(strings[79], content);
                return content;
            } catch (IOException e) {
                Log.logger.debug(e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Releases the licence, if any, and passes the code through. For example,
     * finishWith(USER_ABORT, licence) releases the licence and returns USER_ABORT.
     */
    private ExitCode finishWith(ExitCode code, Platform3 licence) {
        if (licence != null)
            licence.release();

        return code;
    }

    private String readPathOverride(Settings settings, Map<String, String> opts) {
        // The command-line value takes priority over the home-directory file. A read failure
        // returns null, meaning no override.
        if (opts.containsKey(strings[150]))
            return opts.get(strings[150]);

        Path path = settings.getHomePath().resolve(strings[54]);
        try {
            String pathOverride = AppPaths.readText(path);
            Log.logger.info(strings[63]);
            return pathOverride;
        } catch (IOException e) {
            Log.logger.debug(e.getMessage());
            return null;
        }
    }

    private void prepareProject(@Marked Path projectFile, @Tracked Settings settings) {
        settings.setOwnerClass(AppLauncher2.class);
        // The settings directory becomes the folder holding the project file. runLauncher has
        // already made that path absolute.
        if (projectFile != null)
            settings.setDirectory(projectFile.getParent().toString());
    }

    private boolean checkInstallation(Workspace3 workspace, Settings settings) {
        // The primary check is the data directory with fileSuffix appended. If that is missing, a
        // system-property path is tried.
        String checkPath = settings.getDataDir() + fileSuffix;
        java.io.File instDir = new java.io.File(checkPath);
        boolean dirExists = instDir.exists();

        if(!dirExists) {
            System.err.println(strings[67] + checkPath);
            String javaPath = System.getProperty(strings[14]);
            // Cuts the property path one character before the first occurrence of the suffix, then
            // appends the suffix. For example, "ab/cd/xyz" with suffix "/cd" gives an index of 2,
            // a substring "a", and the result "a/cd".
            javaPath = javaPath.replace(strings[11], " ");
            if(javaPath.contains(fileSuffix)) {
                javaPath = javaPath.substring(0, javaPath.indexOf(fileSuffix) - 1);
                javaPath = javaPath + "" + fileSuffix;
                instDir = new java.io.File(javaPath);
                dirExists = instDir.exists();
            }
        }

        if (!dirExists) {
            workspace.showMessage(new Messages(strings[89], instDir.getAbsolutePath()), new Messages(strings[8]), MessageLevel.ERROR, null);
            return false;
        }

        return true;
    }

    private void initReporting(Map<String, String> options) {
        // The option's default is the same entry it is compared with, so ClContext is enabled only
        // when the option is given with a different value.
        if (!options.getOrDefault(strings[57], strings[87])
                .equals(strings[87])) {
            var clContext = ClContext.getInstance();
            clContext.enable();
        }
    }

    /**
     * Binds the registry, fills project info only on a first load, resets and flushes state,
     * applies the saved theme over the one set at startup, sets the base path and project, and
     * saves last so all of these are persisted.
     */
    private void prepareWorkspace(Settings settings, ProfileRegistry registry, Installation installation, Path sessionPath) {
        settings.bindSettings(registry);
        if (!settings.isLoaded())
            settings.initProjectInfo(installation);

        settings.resetState();
        settings.flush();
        JTattooThemeManager.setTheme(settings.getThemeName());
        settings.setBasePath(sessionPath);
        settings.setProjectInfo(installation);
        settings.save();
    }

    private ExitCode checkLicensing(Workspace3 workspace, Settings settings, Platform3 licence, Installation installation) {
        Log.logger.info(strings[125]);

        // Checks run in a fixed order, and the first failure shows its message and returns
        // LICENCE_REJECTED. An installation that is ready or protected is rejected unless
        // protected-project reading is enabled, and an editor-enabled workspace needs the creator
        // check type.
        if(CheckType.EVAL.isEnabled())
            CheckType.EVAL.setEnabled(true);

        if (!isLicensed(licence, installation, settings)) {
            workspace.showMessage(new Messages(strings[90]), new Messages(strings[58]), MessageLevel.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }

        if (CheckType.SMART_ONLY.isEnabled()) {
            workspace.showMessage(new Messages(strings[37]), new Messages(strings[113]), MessageLevel.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }

        if (!CheckType.ProtectedProjectReading.isEnabled() && installation.isReady()) {
            workspace.showMessage(new Messages(strings[46]), new Messages(strings[13]),
                    MessageLevel.ERROR, ResourceLocator.getAboutIcon());
            return ExitCode.LICENCE_REJECTED;
        }

        if (!CheckType.ProtectedProjectReading.isEnabled() && installation.isProtected()) {
            workspace.showMessage(new Messages(strings[130]), new Messages(strings[12]),
                    MessageLevel.ERROR, ResourceLocator.getAboutIcon());
            return ExitCode.LICENCE_REJECTED;
        }

        if (!CheckType.MSCREATOR.isEnabled() && workspace.isEditorEnabled()) {
            workspace.showMessage(new Messages(strings[147]), new Messages(strings[85]),
                    MessageLevel.ERROR, ResourceLocator.getAboutIcon());
            return ExitCode.LICENCE_REJECTED;
        }

        return ExitCode.SUCCESS;
    }

    /**
     * Overridable. The default looks only at the licence and ignores the installation and
     * settings.
     */
    protected boolean isLicensed(Platform3 licence, Installation installation, Settings settings) {
        return licence.isAllowed();
    }

    protected Platform3 createLicense(Settings settings) {
        var license = new Platform3(settings, ProductType.MYSURVEYAPPLICATION);
        settings.setPlatform(license);

        // The licence is set inactive before its first check. If it is not allowed and uses one
        // particular protection type, an activation dialog is shown and the licence checked again;
        // null means it is still not allowed.
        license.setActive(false);
        if (license.isAllowed())
            return license;

        if (license.getProtectionType() == ProtectionType.CRYPTLEX)
            LicenseDialog2.activate(null, settings);

        return license.isAllowed() ? license : null;
    }

    private Platform3 createLicenseFrom(Settings settings, String filePath) {
        // No allowance check is made here. resolveLicense returns the result, and runProject
        // rejects it if it is invalid.
        var license = new Platform3(settings, ProductType.MYSURVEYAPPLICATION, filePath);
        settings.setPlatform(license);
        return license;
    }

    protected void attachContext(Settings settings, ProfileRegistry registry) {
        registry.bindSettings(settings);
    }

    private boolean checkProjectDir(Workspace3 workspace, Settings settings) {
        Path configPath = settings.getConfigPath();

        // A null config path passes without a check. A configured path that does not exist shows a
        // warning and returns false, which the caller turns into NOTALLOAWED_BYADMIN.
        if (!CollectionUtil.isNull(configPath) && !configPath.toFile().exists()) {
            Log.logger.info(strings[99] + configPath);
            ErrorMessage title = new ErrorMessage(settings.getErrorTitle());
            ErrorMessage content = new ErrorMessage(settings.getErrorText());
            workspace.showMessage(title, content, MessageLevel.WARNING, null);
            Log.logger.info(strings[45]);

            return false;
        } else if (!CollectionUtil.isNull(configPath))
            Log.logger.info(strings[114] + configPath);

        return true;
    }

    private void packageProject(String[] args, Settings settings, ProfileRegistry registry, Installation installation) {
        String reportName;

        // Packaging is skipped when the feature flag is on, in a dry run, or when reporting is
        // disabled. Each early return bypasses the success log.
        if(FeatureFlags.isEnabled()) return;

        if(dryRun) {
            Log.logger.info(strings[77]);
            return;
        }

        if(!settings.isReportEnabled()) {
            Log.logger.info(strings[115]);
            return;
        }

        reportName = settings.getReportName();

        Path reportPath = Paths.get(settings.getDataDir(), reportName);
        try {
            String reportFile = strings[142] + installation.getChecksum() + strings[151];
            Path outputDir = Paths.get(System.getProperty(strings[10]),
                    strings[71]);

            boolean outputExists = false;
            Path archiveTarget = null;
            try {
                // If resolving the configured output directory throws, archiveTarget stays null
                // and the fallback directory under a system property is used.
                archiveTarget = Paths.get(settings.getOutputDir(installation));
            } catch (Exception ex) {
                Log.logger.error(strings[33] + settings.getOutputDir(installation));
            }

            // An existing or newly created directory counts as usable. A failed mkdirs sends the
            // archive to the fallback directory.
            if (!CollectionUtil.isNull(archiveTarget)) {
                outputExists = true;
                if (!archiveTarget.toFile().exists())
                    outputExists = archiveTarget.toFile().mkdirs();
            }

            if (!outputExists) {
                Log.logger.error(strings[34] + archiveTarget + strings[102]);
                archiveTarget = outputDir;
            }

            // A report-path argument followed by a value replaces the default report source; with
            // several, the last one wins. A flag given as the last argument is ignored.
            for (int i = 0; i < args.length; i++)
                if ((strings[48]).equals(args[i]) && i < args.length - 1)
                    reportPath = Paths.get(args[++i]);

            Log.logger.info(strings[26]
                    + reportPath + strings[38] + archiveTarget);

            Path resolvedTarget = archiveTarget.resolve(reportFile);
            ArchiveWriter jar = ArchiveWriter.open(reportPath.toFile());
            Path contextDir = reportPath.getParent();

            // The report's parent folder is the archive base, so entries are stored relative to
            // it. The archive also records the installation root as an attribute.
            jar.setBaseDir(contextDir);
            jar.setAttribute(strings[43],
                    installation.getRootDir().toString());

            jar.addFile(reportPath);
            // The existing archive at the target is read only to log its name and size. writeTo
            // then writes to that path, and a false result logs an error and skips the success
            // message.
            ArchiveWriter zip = ArchiveWriter.read(resolvedTarget);

            Log.logger.info(strings[50] + reportPath + strings[118]
                            + resolvedTarget);
            if (zip != null)
                    Log.logger.info(strings[21] + zip.getName()
                            + strings[140] + zip.getSize());
            if (!jar.writeTo(resolvedTarget)) {
                Log.logger.error(strings[76]);
                return;
            }
        } catch (IOException e) {
            Log.logger.error(strings[121]);
            Log.logger.error(Log.formatException(e));
            return;
        }

        Log.logger.info(strings[6]);
    }

    /**
     * One lock file per process, named with the process id plus the lock suffix, so a later run
     * can tell whether the owning process is still alive.
     */
    public static java.io.File lockFileFor(Path lockDir) {
        var pid = ProcessUtil.getProcessId();
        return lockDir.resolve(pid + fileType.getSuffix()).toFile();
    }

    public static boolean cleanOldLocks(Path lockDir) {
        if (!CollectionUtil.isNull(lockDir) && lockDir.toFile().exists()) {
            // Each name is lowercased before matching, so only a lower-case suffix can match. A
            // null listing, as when the path cannot be listed, returns false.
            java.io.File[] lockFiles = lockDir.toFile().listFiles((dir, name) -> name.toLowerCase().endsWith(fileType.getSuffix()));
            if (lockFiles == null) {
                Log.logger.warn(strings[143]);
                return false;
            }

            boolean cleaned = false;
            for (java.io.File file : lockFiles) {
                // The file's base name is treated as a process id. A lock whose process is not
                // running counts as cleaned even if deleting it fails.
                if (!ProcessUtil.isProcessRunning(FilenameUtils.getBaseName(file.getName()))) {
                    Log.logger.warn(strings[74] + file);
                    if (!file.delete()) {
                        Log.logger.error(strings[117] + file);
                    }
                    cleaned = true;
                }
            }
            // With the feature flag on, finding stale locks is logged as an error and reported as
            // false, so no safe-mode prompt follows.
            if (FeatureFlags.isEnabled() && cleaned) {
                Log.logger.error(strings[146]);
                return false;
            }

            return cleaned;
        } else {
            Log.logger.warn(strings[135]);
            return false;
        }
    }

    private static boolean acquireLock(Settings settings, Workspace3 workspace) {
        Path path = settings.getWorkPath();
        // The user is asked about safe mode only when stale locks were removed and safe mode is
        // not already on. Answering yes turns it on for this run.
        if (cleanOldLocks(path) && !CheckType.SafeMode.isEnabled() &&
                workspace
                        .answerMatches(new Messages(strings[27]),
                                new Messages(strings[108]),
                                MessageLevel.QUESTION)) {
            CheckType.SafeMode.setEnabled(true);
        }
        lockFile = lockFileFor(path);
        Log.logger.debug(strings[7] + lockFile);

        // An invalid lock path returns false before any cleanup hook is registered. Otherwise a
        // hook is added so the lock is released when the workspace cleans up.
        if (!AppPaths.isValid(lockFile)) {
            Log.logger.error(strings[127]);
            return false;
        }

        Workspace3.addCleanupHook(ctx -> releaseLock(),
                new LocalizedText(strings[62]));

        return true;
    }

    public static boolean releaseLock() {
        // Logs before the null check, so a run that never acquired a lock logs a null path and
        // returns false. An already missing file counts as released.
        Log.logger.info(strings[69] + lockFile);
        if (lockFile == null)
            return false;
        if (!lockFile.exists())
            return true;
        else
            return lockFile.delete();
    }

    /**
     * A false return tells runProject to stop this launch.
     */
    protected boolean checkRemote(Map<String, String> options) {
        if(remoteMode)
            return tryRemoteRun(options);
        return true;
    }

    private boolean tryRemoteRun(Map<String, String> options) {
        try {
            if (getBridge().isRunning()) {
                System.out.println(strings[124]);

                // If the running instance accepts the options, this instance stops. Otherwise it
                // polls every 500 ms until that instance stops, then continues locally.
                if (getBridge().call(options))
                    return false;
                else {
                    do {
                        Thread.sleep(500);
                    } while (getBridge().isRunning());

                    return true;
                }
            } else
                System.out.println(strings[103]);
        } catch (RemoteException e) {
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.logger.error(strings[149]);
            return false;
        }
        return true;
    }

    private static Map<String, String> parseArgs(String[] args) {
        Map<String, String> cmdLine = new HashMap<>();

        if(CollectionUtil.isEmpty(args))
            return cmdLine;

        // A single argument naming an existing file is taken as the project file. Flags such as
        // the remote mode are only recognised when parsing goes through parseOptions.
        if(args.length == 1 && Paths.get(args[0]).toFile().exists()) {
            cmdLine.put(strings[1], args[0]);

            return cmdLine;
        }

        return parseOptions(args);
    }

    private static Map<String, String> parseOptions(String[] args) {
        Map<String, String> cmdLine = new HashMap<>();

        for (int i = 0; i < args.length; i++) {
            // Arguments are lowercased only for matching; values taken with args[++i] keep their
            // original case. Unknown arguments are skipped.
            String arg = args[i].toLowerCase();

            if (arg.equals(strings[41]) || arg.equals(strings[80]) || arg.equals(strings[101])
                    || arg.equals(strings[82]) || arg.equals(strings[132])) {
                // A value flag with no following argument is ignored. The last branch below
                // instead stores an empty string.
                if (i < args.length - 1) {
                    String file = args[++i];
                    cmdLine.put(strings[1], file);
                    cmdLine.put(strings[122], strings[0]);
                }
            } else if (arg.equals(strings[144])) {
                cmdLine.put(strings[122], strings[0]);
            } else if (arg.equals(strings[100]) || arg.equals(strings[17]) || arg.equals(strings[145])
                    || arg.equals(strings[128]) || arg.equals(strings[110])) {
                if (i < args.length - 1) {
                    String project = args[++i];
                    cmdLine.put(strings[111], project);
                }
            } else if (arg.equals(strings[60])) {
                if (i < args.length - 1) {
                    String coord = args[++i];
                    cmdLine.put(strings[126], coord);
                }
            } else if (arg.equals(strings[120])) {
                remoteMode = true;
            } else if (arg.equals(strings[18])) {
                CheckType.POCFeatures.setEnabled(true);
            } else if (arg.equals(strings[88])) {
                CheckType.SafeMode.setEnabled(true);
            } else if (arg.equals(strings[20])) {
                POCTools2.setEnabled(true);
            } else if (arg.equals(strings[78])) {
                try {
                    // Requires two more arguments: with three arguments and the flag at 0, i < 1
                    // holds. Both numbers are rounded to five decimals before formatting. A parse
                    // error is printed, and the loop continues after whatever was already
                    // consumed.
                    if (i < args.length - 2) {
                        String lat = args[++i].replace("", "");
                        double x = CollectionUtil.parseNumber(lat);
                        String lon = args[++i].replace("", "");
                        double y = CollectionUtil.parseNumber(lon);
                        cmdLine.put(strings[32],
                                String.format(strings[51], CollectionUtil.round(x, 5), CollectionUtil.round(y, 5)));
                    }
                } catch (Throwable e) {
                    System.err.print(Log.formatException(e));
                    System.err.println();
                }
            } else if (arg.equals(strings[16])) {
                cmdLine.put(strings[4], strings[0]);
            } else if (arg.equals(strings[136])) {
                cmdLine.put(strings[23], strings[0]);
            } else if (arg.equals(strings[19])) {
                try {
                    // Same as the two-number case but needs three following arguments, with each
                    // of the three values rounded to five decimals.
                    if (i < args.length - 3) {
                        String lat = args[++i].replace("", "");
                        double x = CollectionUtil.parseNumber(lat);
                        String lon = args[++i].replace("", "");
                        double y = CollectionUtil.parseNumber(lon);
                        String elv = args[++i].replace("", "");
                        double z = CollectionUtil.parseNumber(elv);
                        cmdLine.put(strings[3],
                                String.format(strings[75], CollectionUtil.round(x, 5), CollectionUtil.round(y, 5), CollectionUtil.round(z, 5)));
                    }
                } catch (Throwable e) {
                    System.err.print(Log.formatException(e));
                    System.err.println();
                }
            } else if (arg.equals(strings[15]) || arg.equals(strings[42]) || arg.equals(strings[53])) {
                cmdLine.put(strings[123], strings[0]);
            } else if (arg.equals(strings[70]) || arg.equals(strings[73])) {
                if (i < args.length - 1) {
                    String path = args[++i];
                    cmdLine.put(strings[150], path);
                }
                else
                    cmdLine.put(strings[150], "");
            }
        }

        return cmdLine;
    }

    /**
     * Forwards to the last constructed launcher's onStart hook. No instance must exist before this
     * is called.
     */
    public static void execute(AppContext2 surveys) {
        currentApp.onStart(surveys);
    }

    protected void onStart(AppContext2 surveys) {
    }

    public static void shutdown() {
        // The bridge is stopped first, and created if it never existed. The instance hook runs
        // only when a launcher was constructed.
        getBridge().stop();

        if(currentApp != null) currentApp.onShutdown();
    }

    protected void onShutdown() {
    }

    /**
     * Filled once by the static initializer below. Every option key and message in this class
     * indexes into it.
     */
    private static final String[] strings;

    static {
        // Decodes the string table: two blocks of length-prefixed chunks, each XOR-masked with its own seed
        String[] table = new String[152];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk has a fixed length. After each chunk, pos lands on a character whose
        // value gives the next chunk's length, and the pos++ at the top of the loop steps past
        // that character.
        int chunkLength = 4;
        int pos = -1;
        int seed = 20;
        boolean secondBlock = false;
        while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so characters 0 and 7 of a chunk share
                // the same key: the block seed XORed with that mask.
                switch (index % 7) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 116;
                    break;
                case 4:
                    mask = 112;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 54;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
            } while (++index < chars.length);
            table[count++] = new String(chars).intern();

            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The loop ends after the second block runs out. The first block's end instead
            // switches to the second block's data, initial chunk length and seed.
            if (secondBlock)
                break;

            data = "";
            dataLength = data.length();
            chunkLength = 7;
            pos = -1;
            seed = 99;
            secondBlock = true;
        }

        // The constants are assigned only after the table is complete, because each one reads an
        // entry from it.
        strings = table;
        projectFile = strings[1];
        configKey = strings[24];
        versionKey = strings[104];
        logLevelKey = strings[109];
        outputKey = strings[44];
        sourceKey = strings[133];
        targetKey = strings[106];
        helpKey = strings[57];
        pathKey = strings[134];
        remoteKey = strings[122];
        nameKey = strings[23];
        modeKey = strings[123];
        reportKey = strings[150];
        fileSuffix = ResourceLocator.getBasePath();
        dryRun = false;
        fileType = new FileEntry(strings[129]);
    }
}
