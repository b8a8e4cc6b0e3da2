package unnamed;

import java.util.EventObject;

/** A change to a node of the site. */
public class NodeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Object node;

    public NodeEvent(Object source, Object node) {
        super(source);
        this.node = node;
    }

    /** @return the node that changed */
    public Object getNode() {
        return node;
    }
}
