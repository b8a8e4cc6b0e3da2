package unnamed;

import java.nio.file.Path;

/** An installation whose folder is a package of resources. */
public class ResourceSource extends Installation {

    protected ResourceSource(Path path) {
        super(path);
    }
}
