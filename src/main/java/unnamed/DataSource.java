package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A source of data (document) that the scene objects belong to. */
public class DataSource extends ProjectInfo implements ViewSource {

    private final Persistence space;
    private final ContrastOptions events = new ContrastOptions();

    public DataSource() {
        this(null);
    }

    public DataSource(Persistence space) {
        super(null, null);
        this.space = space;
        this.primary = false;
    }

    /** @return the item store of the document, or null */
    public Persistence getSpace() {
        return space;
    }

    /** the look the document's own scene is drawn with; null while it has none */
    private DocumentAppearance source;

    /** @return the look the document's own scene is drawn with, which its shapes can take over; null for none */
    public DocumentAppearance getSource() {
        return source;
    }

    private static String token;

    /** @return the token set for the run, or null while none is set */
    public static String token() {
        return token;
    }

    /** @return the project the source is open in: the one the program shows (it shows one at a time); null for none */
    public Project2 getProject() {
        return AppContext.getInstance().getController();
    }

    /** @return the change events of the document */
    public ContrastOptions getEvents() {
        return events;
    }

    // ---- an installation of surveys: its attributes, folders and the steps of loading it ----

    /** the name of the source */
    protected String name;
    /** the folder the source is installed in */
    protected Path installPath;
    /** where the source keeps its own files */
    protected Location location;
    /** the sessions of the source's file entries, built when it is loaded */
    protected List<Session> sessions;
    /** whether the source is the active one */
    protected boolean active;

    private final boolean primary;
    private final PropertyMap attributes = new PropertyMap();
    private final Status status = new Status();
    private Availability updateMode = Availability.ENABLED;

    /**
     * @param name    the name
     * @param ident   the folder the source is installed in
     * @param primary whether it is the primary installation
     */
    public DataSource(String name, Path ident, boolean primary) {
        super(ident, name);
        this.space = null;
        this.name = name;
        this.installPath = ident;
        this.location = ident == null ? null : new Location(ident);
        this.primary = primary;
    }

    /** The folder of a source, as text. */
    private Layer2 layers;

    /** @return the root layer of the document, that its layers are put under; made when first asked for */
    private final LayerContentBuilder builder = new LayerContentBuilder();

    /** @return what puts the components read for the document onto its layers */
    public LayerContentBuilder getBuilder() {
        return builder;
    }

    public synchronized Layer2 getLayers() {
        if (layers == null)
            layers = new Layer2(this);
        return layers;
    }

    public static class Location {
        private final Path directory;

        public Location(Path directory) {
            this.directory = directory;
        }

        public String getDirectory() {
            return directory.toString();
        }
    }

    /** Whether the source changed since it was loaded or saved. */
    public static class Status {
        private boolean changed;

        public boolean isChanged() {
            return changed;
        }

        public void setChanged(boolean changed) {
            this.changed = changed;
        }
    }

    public Status getStatus() {
        return status;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** @param expand with its placeholders replaced */
    public String getName(boolean expand) {
        return expand && name != null ? expandPlaceholders(name) : name;
    }

    /** @return the folder the source is installed in */
    /** the node tree of the points in the source's folder, read at the first call */
    private Filter2 viewRoot;

    /** @return the node tree of the points in the source's folder; null while it has no folder */
    @Override
    public synchronized Filter2 getRoot() {
        if (viewRoot == null && getRootPath() != null)
            viewRoot = new Filter2(getRootPath());
        return viewRoot;
    }

    public Path getRootPath() {
        return installPath;
    }

    /** @return the folder the workspace last published to, or null while it published none */
    public Path getLastExportPath() {
        Path published = Workspace.getInstance().getPublishPath();
        return published == null ? null : published.toAbsolutePath().getParent();
    }

    /** @return the attribute as text, or null when it is not set */
    protected String getAttribute(String key) {
        Object value = attributes.get(key);
        return value == null ? null : value.toString();
    }

    /** @return the attributes of the source, as they are written to its info file */
    public PropertyMap getAttributes() {
        return attributes;
    }

    private void setAttribute(String key, Object value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    public String getIdentifier() {
        String id = getAttribute("identifier");
        return id == null ? "" : id;
    }

    public void setIdentifier(String identifier) {
        setAttribute("identifier", identifier);
    }

    /** @return the kind of the source ("site" for a site installation), "" when none is set */
    public String getKind() {
        String kind = getAttribute("kind");
        return kind == null ? "" : kind;
    }

    public void setKind(String kind) {
        setAttribute("kind", kind);
    }

    /** @return whether the source is a site installation */
    public boolean isSite() {
        return "site".equals(getKind());
    }

    public void setDownload(String download) {
        setAttribute("download", download);
    }

    public void setCode(String code) {
        setAttribute("code", code);
    }

    public void setData(Object data) {
        setAttribute("data", data);
    }

    public void setWebsite(String website) {
        setAttribute("website", website);
    }

    public void setWiki(String wiki) {
        setAttribute("wiki", wiki);
    }

    public void setOrigin(Object origin) {
        setAttribute("origin", origin);
    }

    public void setAuthor(String author) {
        setAttribute("author", author);
    }

    public void setLicense(String license) {
        setAttribute("license", license);
    }

    public void setLanguageCode(String languageCode) {
        setAttribute("languageCode", languageCode);
    }

    public void setCategory(String category) {
        setAttribute("category", category);
    }

    public void setSummary(String summary) {
        setAttribute("summary", summary);
    }

    public void setMinVersion(String minVersion) {
        setAttribute("minVersion", minVersion);
    }

    public void setMaxVersion(String maxVersion) {
        setAttribute("maxVersion", maxVersion);
    }

    public void setIcon(String icon) {
        setAttribute("icon", icon);
    }

    public void setBanner(String banner) {
        setAttribute("banner", banner);
    }

    public void setRequirements(String requirements) {
        setAttribute("requirements", requirements);
    }

    public void setConflicts(String conflicts) {
        setAttribute("conflicts", conflicts);
    }

    public void setExtraData(Object extraData) {
        setAttribute("extraData", extraData);
    }

    public void setChangelog(String changelog) {
        setAttribute("changelog", changelog);
    }

    public void setKeywords(String keywords) {
        setAttribute("keywords", keywords);
    }

    public void setReleaseDate(Date releaseDate) {
        setAttribute("releaseDate", releaseDate == null ? null : releaseDate.getTime());
    }

    public void setMode(String mode) {
        setAttribute("mode", mode);
    }

    public void setTarget(String target) {
        setAttribute("target", target);
    }

    public void setDescription(String description) {
        setAttribute("description", description);
    }

    @Override
    public String getAuthor() {
        return getAttribute("author");
    }

    @Override
    public String getDescription() {
        return getAttribute("description");
    }

    /** @return the release date of the source (see {@link #setReleaseDate(Date)}), or null when it is not set */
    @Override
    public Date getDate() {
        return getDateAttribute("releaseDate");
    }

    /** Marks the source as changed (or not). */
    public void setDirty(boolean dirty) {
        status.setChanged(dirty);
    }

    /** @return the text of the given kind that describes the source */
    public String getText(TextKind kind) {
        return Messages2.getString("text." + kind.name().toLowerCase()) + " " + (name == null ? "" : name);
    }

    /** @return the host of the source's download address, or null */
    public String getServerName() {
        String download = getAttribute("download");
        if (download == null) {
            return null;
        }
        try {
            return new java.net.URI(download).getHost();
        } catch (java.net.URISyntaxException e) {
            return null;
        }
    }

    /** @return the name of the respondent of the survey; "" when it is not set */
    public String getRespondentName() {
        String name = getAttribute("respondentName");
        return name == null ? "" : name;
    }

    /** @return the id of the respondent of the survey; "" when it is not set */
    public String getRespondentId() {
        String id = getAttribute("respondentId");
        return id == null ? "" : id;
    }

    /** @return the id of the survey; "" when it is not set */
    public String getSurveyId() {
        String id = getAttribute("surveyId");
        return id == null ? "" : id;
    }

    /** @return the date of the kind (kept in milliseconds, as {@link #setReleaseDate(Date)} does), or null when it is not set */
    public Date getDate(DateType type) {
        return getDateAttribute(type.getKey());
    }

    /** @return the date that the attribute keeps in milliseconds, or null when it is not set */
    private Date getDateAttribute(String key) {
        String millis = getAttribute(key);
        return millis == null ? null : new Date(Long.parseLong(millis.trim()));
    }

    /** @return when the installation folder last changed, or null when it does not exist */
    public Date getLastUpdate() {
        if (installPath == null || !installPath.toFile().exists()) {
            return null;
        }
        return new Date(installPath.toFile().lastModified());
    }

    /** @return whether the source is installed: its folder exists */
    public boolean isInstalled() {
        return installPath != null && installPath.toFile().isDirectory();
    }

    /** @return the stream through which the source's files are read */
    public java.io.InputStream wrapStream(java.io.InputStream stream) throws StreamException {
        return stream;
    }

    /** @return the value with its ${variable} placeholders replaced by their values */
    public String expandPlaceholders(String value) {
        if (value == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{([^}]+)\\}").matcher(value);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String resolved = resolveVariable(m.group(1));
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(resolved != null ? resolved : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** @return the value of the variable: the attribute of that name, or null */
    public String resolveVariable(String variable) {
        return getAttribute(variable);
    }

    /** Sets a property read for the source. */
    public void applyProperty(String key, String value) {
        setAttribute(key, value);
    }

    public Availability getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(Availability updateMode) {
        this.updateMode = updateMode;
    }

    /** @return the loader of the source's sessions */
    public ResourceLoader getResourceLoader() {
        return new ResourceLoader(this);
    }

    /**
     * Loads the source: builds its sessions, processes the file of each, prepares the files and,
     * when asked, installs the source afterwards.
     *
     * @param max the most files to process
     */
    public void prepare(boolean reload, boolean recursive, boolean installAfterLoad, BackgroundTask task, int max) {
        if (reload || sessions == null) {
            onInit(task, max);
        }
        if (sessions != null) {
            int count = 0;
            for (Session session : sessions) {
                if (count++ >= max) {
                    break;
                }
                Path file = session.getPath();
                Item item = new Item(file == null ? "" : String.valueOf(file.getFileName()), null);
                item.setLayer(new Layer2(this));
                if (file != null && file.toFile().isFile()) {
                    item.setSize(file.toFile().length());
                }
                onProcessFile(session, item);
                onFileProcessed(session, item);
            }
        }
        onPrepareFiles();
        if (installAfterLoad) {
            installDefault();
        }
        onFinish();
    }

    /** The first step of loading: the sessions are built. */
    void onInit(BackgroundTask task, int max) {
        if (sessions == null) {
            sessions = new ArrayList<>();
        }
    }

    /** Processes the file of a session into the item. */
    protected void onProcessFile(Session session, Item item) {
    }

    /** Called when the file of a session was processed. */
    protected void onFileProcessed(Session session, Item item) {
    }

    /** Prepares the files of the source after they were processed. */
    public void onPrepareFiles() {
    }

    /** The last step of loading. */
    public void onFinish() {
        status.setChanged(false);
    }

    /** Applies the source after it was loaded by the task. */
    public boolean onApply(BackgroundTask task) {
        return isInstalled();
    }

    /** Installs the source in its default form. */
    public boolean installDefault() {
        return false;
    }

    /** Installs the source with the settings. */
    public boolean installFrom(PathResolver path) throws InstallException {
        return false;
    }

    /** Installs the source's info file in its folder. */
    public boolean installMypAtPath() {
        return false;
    }

    // ---- the installation as the bug report shows it ----

    /** @return the repository that reports about the source go to, or null */
    public String getIssueRepository() {
        return getAttribute("issueRepository");
    }

    /** @return the version of the installed surveys (its info file's "version"), or null */
    public String getVersion() {
        return getAttribute("version");
    }

    /** @return the kind of the installation (its info file's "type"), or null */
    public String getType() {
        return getAttribute("type");
    }

    /** @return the state of the installation (its info file's "state"), or null */
    public String getState() {
        return getAttribute("state");
    }

    /** @return the build of the installed surveys (its info file's "build"), or null */
    public String getBuild() {
        return getAttribute("build");
    }

    /** @return the update channel of the installation (its info file's "channel"), or null */
    public String getChannel() {
        return getAttribute("channel");
    }

    /** @return the processor architecture the installation is made for (its info file's "architecture"), or null */
    public String getArchitecture() {
        return getAttribute("architecture");
    }

    /** @return the platform the installation is made for (its info file's "platform"), or null */
    public String getPlatform() {
        return getAttribute("platform");
    }

    /** @return whether the source changed since it was loaded or saved */
    @Override
    public boolean hasChanges() {
        return status.isChanged();
    }

    public String getApplicationName() {
        return BuildInfo.getTitle();
    }

    public String getApplicationVersion() {
        return BuildInfo.getVersionText();
    }

    public String getOsName() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
    }

    /** @param full with the runtime's name and build */
    public String getJavaVersion(boolean full) {
        return full ? System.getProperty("java.runtime.name") + " " + System.getProperty("java.runtime.version")
                : System.getProperty("java.version");
    }

    public String getJavaVendor() {
        return System.getProperty("java.vendor");
    }

    public Path getInstallDirectory() {
        return installPath;
    }

    public Path getDataDirectory() {
        return AppPaths.defaultPath;
    }

    public java.util.Locale getLocale() {
        return java.util.Locale.getDefault();
    }

    // ---- what a project licence is bound to ----

    /** @return the folder of the program's files of the source: the folder its licence file is in */
    public Path getApplicationPath() {
        return installPath;
    }

    /** @return the project id that the licence must name: the source's identifier */
    public String getProjectId() {
        return getIdentifier();
    }

    /** @return the key of the installation (its code) */
    public String getInstallationKey() {
        String code = getAttribute("code");
        return code == null ? "" : code;
    }

    /** @return the serial of the volume the source is installed on, or null */
    public String getVolumeId() {
        return LicenseValidator2.getVolumeSerial(installPath);
    }

    /** @return the view context the document is worked on in */
    public AppContext3 getWorkspace() {
        return AppContext3.instance();
    }

    /**
     * @param world the coordinates are the world's, and are turned into the document's; else they are the
     *              document's already
     * @return the point of the document at the coordinates
     */
    public geom.Point3 createPoint(double x, double y, double z, boolean world) {
        geom.Point3 point = new geom.Point3(x, y, z);
        return world ? new geom.Point3(pointIn(point, false)) : point;
    }

    /** The point of the world that the document's coordinates are given from. */
    private final geom.Point3 offset = new geom.Point3();

    /**
     * @param toWorld true: the point is given in the document's coordinates and comes back in the world's; false:
     *                the other way round
     * @return the point in the other coordinates, as a new point
     */
    public geom.Vector32 pointIn(org.jogamp.vecmath.Tuple3d point, boolean toWorld) {
        geom.Vector32 result = new geom.Vector32(point);
        if (toWorld)
            result.add(offset);
        else
            result.sub(offset);
        return result;
    }

    /**
     * @param toWorld true: the direction is given in the document's coordinates and comes back in the world's;
     *                false: the other way round
     * @return the direction in the other coordinates, as a new vector (the document's axes are the world's)
     */
    public geom.Vector3 vectorIn(org.jogamp.vecmath.Tuple3d vector, boolean toWorld) {
        return new geom.Vector3(vector);
    }

    private java.util.List<ActiveComponent> savedItems;

    /** Keeps the components of the document's store as they are now, to go back to with {@link #resetState()}. */
    public synchronized void saveState() {
        Persistence persistence = getPersistence();
        savedItems = persistence == null ? null : new java.util.ArrayList<>(persistence.getItems());
    }

    /** Takes the components added to the document's store since the state was kept out of it again. */
    public synchronized void resetState() {
        Persistence persistence = getPersistence();
        if (persistence != null && savedItems != null)
            persistence.getItems().retainAll(savedItems);
    }
}
