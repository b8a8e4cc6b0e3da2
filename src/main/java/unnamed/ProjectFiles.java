package unnamed;

import java.io.IOException;
import java.nio.file.Files;

/** Reads the files of a project. */
public final class ProjectFiles {

    private ProjectFiles() {
    }

    /** @return a layer holding the content of the entry's file (its bytes; none when it cannot be read) */
    public static Layer2 loadData(FileEntry3 entry) {
        byte[] content;
        try {
            content = Files.readAllBytes(entry.getLocation());
        } catch (IOException e) {
            Log.logger.error("cannot read " + entry.getLocation() + ": " + Log.describe(e));
            content = new byte[0];
        }
        return new Layer2(null, content);
    }
}
