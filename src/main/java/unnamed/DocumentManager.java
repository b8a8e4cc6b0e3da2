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
