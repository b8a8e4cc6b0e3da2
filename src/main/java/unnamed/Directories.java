package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The folders a run of the program works in. */
public class Directories {

    private final Path workingDirectory;

    /** The folders of a run started in the current folder. */
    public Directories() {
        this(Paths.get(System.getProperty("user.dir")));
    }

    public Directories(Path workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public Path getWorkingDirectory() {
        return workingDirectory;
    }

    /** @return the listener the choice panels of a run start with: none (null) */
    public static ChoiceListener defaultListener() {
        return null;
    }
}
