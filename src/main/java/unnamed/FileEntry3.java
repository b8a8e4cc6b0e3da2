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
        this.status = status;
    }

    /** @return the working session on the file; made when first asked for */
    public synchronized Session getSession() {
        if (session == null) {
            session = new Session(location, this);
        }
        return session;
    }
}
