package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** Knows the document files of each installation. */
public final class DocumentManager {

    private static final DocumentManager INSTANCE = new DocumentManager();

    private final Map<DataSource, List<FileEntry3>> entries = new HashMap<>();

    private DocumentManager() {
    }

    public static DocumentManager getInstance() {
        return INSTANCE;
    }

    /**
     * The document files in the folder of the source (its info files left out).
     *
     * @param rescan    look at the folder again rather than give the entries found before
     * @param recursive also look in the sub folders
     * @return the entries; none when the source has no folder
     */
    public synchronized List<FileEntry3> findEntries(DataSource source, boolean rescan, boolean recursive) {
        List<FileEntry3> found = entries.get(source);
        if (found != null && !rescan) {
            return new ArrayList<>(found);
        }
        List<FileEntry3> listed = new ArrayList<>();
        Path root = source.getRootPath();
        if (root != null && Files.isDirectory(root)) {
            try (Stream<Path> files = recursive ? Files.walk(root) : Files.list(root)) {
                files.filter(Files::isRegularFile).filter(DocumentManager::isDocument).sorted()
                        .forEach(p -> listed.add(new FileEntry3(p)));
            } catch (IOException e) {
                Log.logger.error("cannot list " + root + ": " + Log.describe(e));
            }
        }
        entries.put(source, listed);
        return new ArrayList<>(listed);
    }

    /** The entries of the files met outside the installations' folders, such as those of watched folders. */
    private final List<FileEntry3> others = new ArrayList<>();

    /**
     * The entry of the file, with its status brought up to date: NEW for a file met for the first time (an entry
     * is made for it), DELETED for one that is gone, OUTDATED for one modified since its entry was taken, else
     * UP_TO_DATE.
     *
     * @return the entry; null for a file that is gone and had none
     */
    public synchronized FileEntry3 getEntry(Path file) {
        FileEntry3 known = null;
        for (List<FileEntry3> list : entries.values())
            for (FileEntry3 entry : list)
                if (entry.getLocation().equals(file))
                    known = entry;
        for (FileEntry3 entry : others)
            if (entry.getLocation().equals(file))
                known = entry;
        if (!Files.exists(file)) {
            if (known != null)
                known.setStatus(ChangeType.DELETED);
            return known;
        }
        if (known == null) {
            known = new FileEntry3(file);
            known.setStatus(ChangeType.NEW);
            others.add(known);
        } else {
            known.setStatus(file.toFile().lastModified() > known.getVersion() ? ChangeType.OUTDATED : ChangeType.UP_TO_DATE);
        }
        return known;
    }

    /** The entries opened, in the order they were opened. */
    private final List<FileEntry3> opened = new ArrayList<>();

    /** Opens the entry: it is kept among the open entries, once. */
    public synchronized void open(FileEntry3 entry) {
        if (!opened.contains(entry))
            opened.add(entry);
    }

    /** @return whether the entry was opened */
    public synchronized boolean isOpen(FileEntry3 entry) {
        return opened.contains(entry);
    }

    /** @return the number of the known entries that wait to be validated */
    public static int getPendingCount() {
        synchronized (INSTANCE) {
            int count = 0;
            for (List<FileEntry3> list : INSTANCE.entries.values())
                for (FileEntry3 entry : list)
                    if (entry.getState() == FileState.PENDING)
                        count++;
            for (FileEntry3 entry : INSTANCE.others)
                if (entry.getState() == FileState.PENDING)
                    count++;
            return count;
        }
    }

    /** The message sent last about each entry. */
    private final Map<FileEntry3, Output> messages = new HashMap<>();

    /** Keeps the message as the one sent last about the entry. */
    public synchronized void register(FileEntry3 entry, Output message) {
        messages.put(entry, message);
    }

    /** @return what applies the user's choices to the entries: the manager */
    public static DocumentManager getEditor() {
        return INSTANCE;
    }

    /** Selects the entry (state 1) or leaves it out (state 3, which marks it ignored). */
    public synchronized void applyState(FileEntry3 entry, int state) {
        entry.setIgnored(state == 3);
    }

    /** Sets the status of the entry. */
    public synchronized void updateStatus(FileEntry3 entry, ChangeType status) {
        entry.setStatus(status);
    }

    private static boolean isDocument(Path file) {
        String name = String.valueOf(file.getFileName());
        for (InfoVariant variant : InfoVariant.values()) {
            if (variant.getFileName().equals(name)) {
                return false;
            }
        }
        return true;
    }
}
