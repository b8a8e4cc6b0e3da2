/*
 * A read-only List view of a DOM NodeList: get and size read through to the NodeList on every
 * call, and RandomAccess marks indexed access as cheap.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class NodeListView extends AbstractList<Node> implements RandomAccess {
    private final NodeList nodes;

    NodeListView(NodeList nodes) {
        this.nodes = nodes;
    }

    @Override
    public Node get(int index) {
        return this.nodes.item(index);
    }

    @Override
    public int size() {
        return this.nodes.getLength();
    }
}
