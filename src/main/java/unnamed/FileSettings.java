package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Where a project keeps its list of items, depending on how it is laid out on disk.
 */
public enum FileSettings {
    /** the project is the one file at its path */
    LOCATOR_LEGACY,
    /** the project is a folder holding {@value #V1_FILE_NAME}, or such a file itself */
    LOCATOR_V1;

    static final String V1_FILE_NAME = "project.prj";

    /** @return the file that holds the item list of the project at the given path */
    public Path descriptor(Path location) {
        if (this == LOCATOR_V1 && Files.isDirectory(location)) return location.resolve(V1_FILE_NAME);
        return location;
    }
}
