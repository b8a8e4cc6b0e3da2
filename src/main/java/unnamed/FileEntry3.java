package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

/** A document file of an installation, with what is known of it and its working session. */
public class FileEntry3 {

    private final Path location;
    private Date created;
    private Date modified;
    private long size;
    private String contentHash;
    private ChangeType status;
    private Session session;

    /** An entry for the file, with its dates and size as the file system gives them. */
    public FileEntry3(Path location) {
        this.location = location;
        try {
            BasicFileAttributes attributes = Files.readAttributes(location, BasicFileAttributes.class);
            created = new Date(attributes.creationTime().toMillis());
            modified = new Date(attributes.lastModifiedTime().toMillis());
            size = attributes.size();
        } catch (IOException e) {
            created = modified = new Date();
        }
    }

    public Path getLocation() {
        return location;
    }

    public Date getCreated() {
        return created;
    }

    public Date getModified() {
        return modified;
    }

    /** @return the version of the file: the time it was last modified */
    public long getVersion() {
        return modified.getTime();
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getContentHash() {
        return contentHash;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public ChangeType getStatus() {
        return status;
    }

    public void setStatus(ChangeType status) {
        if (this.status == null)
            initialStatus = status;
        this.status = status;
    }

    private ChangeType initialStatus;
    private boolean ignored;

    /** @return the status the entry was first given; null while it has none */
    public ChangeType getInitialState() {
        return initialStatus;
    }

    /** @return whether the entry is left out (deselected) */
    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    /** @return whether the file must be read again: it was modified since the entry was taken */
    public boolean isRefresh() {
        return status == ChangeType.OUTDATED;
    }

    /** @return whether the entry is filtered out: a plain entry is not */
    public boolean isFiltered() {
        return false;
    }

    /** @return the name of the file */
    public String getFileName() {
        return String.valueOf(location.getFileName());
    }

    /** @return the subscription the file came by; null when it came otherwise */
    public ImportSource getSubscription() {
        return source == ImportSource.Subscriptions ? source : null;
    }

    /** @return what the file is charged to; unknown (null) for a plain entry */
    public String getCharge() {
        return null;
    }

    /** @return the name of the project the file belongs to; unknown (null) for a plain entry */
    public String getProjectName() {
        return null;
    }

    /** @return the id of the project the file belongs to; unknown (null) for a plain entry */
    public String getProjectId() {
        return null;
    }

    /** @return who made the file first; unknown (null) for a plain entry */
    public String getOriginUser() {
        return null;
    }

    /** @return when the file was first made; unknown (null) for a plain entry */
    public Date getOriginDate() {
        return null;
    }

    /** @return the id the file was imported under; unknown (null) for a plain entry */
    public String getImportedId() {
        return null;
    }

    private FileState state;
    private boolean submitted;
    private boolean processed;
    private ImportSource source = ImportSource.ImportedFiles;
    private Layer2 layer;

    /** @return the project the file is opened in: the one the program has open; null for none */
    public ProjectInfo getProjectInfo() {
        return AppContext.getInstance().getProject();
    }

    /** the state the file's items were captured in, as their item last gave it; null while unknown */
    private String captureState;

    public String getCaptureState() {
        return captureState;
    }

    public void setCaptureState(String captureState) {
        this.captureState = captureState;
    }

    /** the name the entry is to be given; null for the file's name */
    private String newName;

    /** @return the name the entry is given, else the file's name */
    public String getName() {
        return newName != null ? newName : String.valueOf(location.getFileName());
    }

    /** Gives the entry a name; null for the file's name. */
    public void setName(String name) {
        this.newName = name;
    }

    /** @return what identifies the entry: the path of its file */
    public String getIdentifier() {
        return location.toString();
    }

    /** @return the time the file was last modified, in milliseconds */
    public long getTimestamp() {
        return modified.getTime();
    }

    /** @return where the file stands in its validation; null while it is not validated */
    public FileState getState() {
        return state;
    }

    public void setState(FileState state) {
        this.state = state;
    }

    /** @return whether the file was handed in for validation */
    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    /** @return whether the validation of the file is done with */
    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    /** @return where the file came from: the files imported here, unless it came from elsewhere */
    public ImportSource getSource() {
        return source;
    }

    /** @return the layer the file's items were read into, or null */
    public Layer2 getLayer() {
        return layer;
    }

    /** @return the working session on the file; made when first asked for */
    public synchronized Session getSession() {
        if (session == null) {
            session = new Session(location, this);
        }
        return session;
    }

    private geom.RotationProvider rotation;

    /** @return the turn of the project the file holds; null when it holds none */
    public geom.RotationProvider getRotation() {
        return rotation;
    }

    void setRotation(geom.RotationProvider rotation) {
        this.rotation = rotation;
    }

    // ---- the document the entry stands for, as it is saved (see DocumentManager#save) ----
    private String notes = "";
    private Date registered;
    private String header = "";
    private String author = "";
    private String lastEditor = "";
    private String productVersion = "";
    private PropertyMap content = new PropertyMap();
    private PropertyMap originalContent = new PropertyMap();
    private String revision = "";
    private String provider = "";
    private String statusText = "";

    public void setRevision(String revision) {
        this.revision = revision;
    }

    /** Sets who provided the document. */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /** Sets the text of the document's status when it was handed in. */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /** Sets when the document was handed in. */
    public void setRegistered(Date registered) {
        this.registered = registered;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLastEditor(String lastEditor) {
        this.lastEditor = lastEditor;
    }

    /** Sets the version of the program that made the document. */
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    /** Sets the values of the item the document holds. */
    public void setContent(PropertyMap content) {
        this.content = content;
    }

    /** Sets the values of the item when the document was made. */
    public void setOriginalContent(PropertyMap originalContent) {
        this.originalContent = originalContent;
    }

    /**
     * Writes the document to the entry's file as a properties file: its name, dates, author, last editor, program
     * version, notes, revision, provider and status, the item's values prefixed "content." and its first values prefixed "original.", under
     * the header as the file's comment.
     */
    public void write() throws IOException {
        java.util.Properties values = new java.util.Properties();
        put(values, "name", getName());
        put(values, "created", created == null ? null : String.valueOf(created.getTime()));
        put(values, "registered", registered == null ? null : String.valueOf(registered.getTime()));
        put(values, "modified", modified == null ? null : String.valueOf(modified.getTime()));
        put(values, "author", author);
        put(values, "lastEditor", lastEditor);
        put(values, "productVersion", productVersion);
        put(values, "notes", notes);
        put(values, "revision", revision);
        put(values, "provider", provider);
        put(values, "status", statusText);
        if (content != null)
            content.forEach((k, v) -> put(values, "content." + k, v == null ? null : String.valueOf(v)));
        if (originalContent != null)
            originalContent.forEach((k, v) -> put(values, "original." + k, v == null ? null : String.valueOf(v)));
        try (java.io.Writer out = Files.newBufferedWriter(location)) {
            values.store(out, header);
        }
        size = Files.size(location);
    }

    private static void put(java.util.Properties values, String key, String value) {
        if (value != null)
            values.setProperty(key, value);
    }
}
