package unnamed;

import java.nio.file.Path;

/** A source file that a resource pack names: its name and where it is. */
public class Item2 {

    private final String name;
    private final Path path;

    public Item2(String name, Path path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public Path getPath() {
        return path;
    }

    @Override
    public String toString() {
        return name;
    }
}
