package unnamed;

import java.util.function.Consumer;

/**
 * The node tree of a project.
 */
public class NodeTree {

    private final DataNode root;

    public NodeTree(DataNode root) {
        this.root = root;
    }

    public DataNode getRoot() {
        return root;
    }

    /** @return the data item the root holds; null when it holds none */
    public DataItem getItem() {
        Object value = root.getValue();
        return value instanceof DataItem ? (DataItem) value : null;
    }

    /** @return the node that the mode picks below the start node, or null when there is none */
    public static DataNode find(DataNode start, TraversalMode mode) {
        if (start == null) return null;
        switch (mode) {
            case CHILD_DIRECT:
            default:
                return start.getChildren().isEmpty() ? null : start.getChildren().get(0);
        }
    }

    /** Hands every node to the visitor, each node before its children. */
    public void visit(Consumer<DataNode> visitor) {
        visit(root, visitor);
    }

    private static void visit(DataNode node, Consumer<DataNode> visitor) {
        visitor.accept(node);
        for (DataNode child : node.getChildren()) visit(child, visitor);
    }

    /** @return one line per node, indented by its depth */
    public String describe() {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    private static void describe(DataNode node, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(node.getValue()).append(" @ ").append(node.getLocation()).append('\n');
        for (DataNode child : node.getChildren()) describe(child, depth + 1, out);
    }
}
