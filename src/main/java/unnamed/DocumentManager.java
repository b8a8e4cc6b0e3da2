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

    // ---- the table of the files of the source folder (Settings.getPath()) that the rename dialog syncs ----

    /** the entries the table shows, in the order of their files */
    private final List<FileEntry3> rows = new ArrayList<>();
    private final ItemTableModel rowModel = new ItemTableModel(rows);
    /** the table of the entries of the source folder */
    public final javax.swing.JTable table = new javax.swing.JTable(rowModel);

    /** Hides the column of the model index from the table. */
    public void hideColumn(int modelIndex) {
        javax.swing.table.TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            if (columns.getColumn(i).getModelIndex() == modelIndex) {
                columns.removeColumn(columns.getColumn(i));
                return;
            }
        }
    }

    /**
     * Gives the entries their new names: the prefix, then the new name (overwrite) or the file's name followed by the
     * new name (append); without a new name the file's name.
     */
    public synchronized void applyNames(String prefix, String name, boolean overwrite) {
        for (FileEntry3 entry : rows) {
            String fileName = entry.getFileName();
            String base = name.isEmpty() ? fileName : overwrite ? name : fileName + name;
            entry.setName(prefix + base);
        }
    }

    /** Shows the entries as they are now. */
    public void updateRows() {
        rowModel.refresh();
    }

    /**
     * @param filtered leave out the entries that are filtered out
     * @return the number of the selected entries of each status, at the status's index
     */
    public synchronized int[] countChanges(boolean filtered) {
        int[] counts = new int[ChangeType.values().length];
        for (FileEntry3 entry : rows) {
            if (entry.isIgnored() || (filtered && entry.isFiltered()) || entry.getStatus() == null)
                continue;
            counts[entry.getStatus().getIndex()]++;
        }
        return counts;
    }

    /** Selects all entries, or leaves all out. */
    public synchronized void setAllSelected(boolean selected) {
        for (FileEntry3 entry : rows)
            entry.setIgnored(!selected);
        updateRows();
    }

    /** Drops the names given and reads the source folder again. */
    public synchronized void reset() {
        for (FileEntry3 entry : rows)
            entry.setName(null);
        refresh();
    }

    /** Reads the source folder again: its files, and the entries of the files that are gone, with their status. */
    public synchronized void refresh() {
        java.util.Set<Path> files = new java.util.TreeSet<>();
        for (FileEntry3 entry : rows)
            files.add(entry.getLocation());
        Path folder = Settings.getInstance().getPath();
        if (Files.isDirectory(folder)) {
            try (Stream<Path> listed = Files.list(folder)) {
                listed.filter(Files::isRegularFile).filter(DocumentManager::isDocument).forEach(files::add);
            } catch (IOException e) {
                Log.logger.error("cannot list " + folder + ": " + Log.describe(e));
            }
        }
        rows.clear();
        for (Path file : files) {
            FileEntry3 entry = getEntry(file);
            if (entry != null)
                rows.add(entry);
        }
        updateRows();
    }

    /** @return the user's answer whether to sync: completed when they agree, cancelled when they don't */
    public java.util.concurrent.CompletableFuture<Boolean> requestConfirmation() {
        java.util.concurrent.CompletableFuture<Boolean> answer = new java.util.concurrent.CompletableFuture<>();
        javax.swing.SwingUtilities.invokeLater(() -> {
            if (javax.swing.JOptionPane.showConfirmDialog(table, "Sync the selected documents?", "Sync",
                    javax.swing.JOptionPane.OK_CANCEL_OPTION) == javax.swing.JOptionPane.OK_OPTION)
                answer.complete(true);
            else
                answer.cancel(false);
        });
        return answer;
    }

    /** Keeps the entry among the known entries, once. */
    public synchronized void add(FileEntry3 entry) {
        if (!others.contains(entry))
            others.add(entry);
    }

    /** Writes the entry's document to its file (see {@link FileEntry3#write()}); its status is then up to date. */
    public synchronized void save(FileEntry3 entry) {
        try {
            entry.write();
            entry.setStatus(ChangeType.UP_TO_DATE);
        } catch (java.io.IOException e) {
            Log.logger.error("cannot write " + entry.getLocation() + ": " + Log.describe(e));
        }
    }
}
