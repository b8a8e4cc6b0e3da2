package unnamed;

import java.nio.file.Path;

/** The open project: where it lives and the name of its own folder there. */
public class ProjectInfo {

    private final Path path;
    private final String folderName;

    public ProjectInfo(Path path, String folderName) {
        this.path = path;
        this.folderName = folderName;
    }

    /** @return the folder the project lives in */
    public Path getPath() {
        return path;
    }

    /** @return the name of the project's own folder under its path */
    public String getFolderName() {
        return folderName;
    }
}
