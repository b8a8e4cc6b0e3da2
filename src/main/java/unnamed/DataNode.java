package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a project tree: a value and the place on disk it stands for.
 */
public class DataNode {

    private final Object         value;
    private Path                 location;
    private final List<DataNode> children = new ArrayList<>();

    public DataNode(Object value, Path location) {
        this.value = value;
        this.location = location;
    }

    public Object getValue() {
        return value;
    }

    public Path getLocation() {
        return location;
    }

    void setLocation(Path location) {
        this.location = location;
    }

    public List<DataNode> getChildren() {
        return children;
    }

    /** @return the component the node stands for (its value), or null when its value is none */
    public ActiveComponent getComponent() {
        return value instanceof ActiveComponent ? (ActiveComponent) value : null;
    }
}
