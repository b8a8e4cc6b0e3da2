package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree built for a tree table: its value (for the image pair tree, the root holds a node per pair,
 * a pair node holds its two images; for the trees of items, the value is the node's {@link ContextItem}).
 */
public class ContextBuilder implements TreePathNode {
	private Object value;
	private final List<ContextBuilder> children = new ArrayList<>();

	public ContextBuilder(Object value) {
		this.value = value;
	}

	/** A node with no value yet. */
	public ContextBuilder() {
		this(null);
	}

	/** Sets the item the node shows. */
	public void addItem(ContextItem item) {
		this.value = item;
	}

	/** @return the item the node shows, or null when its value is no item */
	@Override
	public ContextItem getContextItem() {
		return value instanceof ContextItem ? (ContextItem) value : null;
	}

	public Object getValue() {
		return value;
	}

	public List<ContextBuilder> getChildren() {
		return children;
	}

	/** Adds the tree as a child of the node. */
	public void addTree(ContextBuilder tree) {
		children.add(tree);
	}

	public ContextBuilder add(Object childValue) {
		ContextBuilder child = new ContextBuilder(childValue);
		children.add(child);
		return child;
	}

	private boolean expanded;

	/** Shows the node expanded. */
	public void expand() {
		expanded = true;
	}

	/** @return whether the node is shown expanded */
	public boolean isExpanded() {
		return expanded;
	}

	/** Completes the built tree: the child trees that came out empty (no value, no children) are dropped. */
	public void finish() {
		children.removeIf(child -> child.value == null && child.children.isEmpty());
		for (ContextBuilder child : children)
			child.finish();
	}

	/** Shows the tree in a window of its own. */
	public void show() {
		javax.swing.JFrame frame = new javax.swing.JFrame(toString());
		frame.add(new javax.swing.JScrollPane(new javax.swing.JTree(toTreeNode())));
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		frame.setSize(400, 500);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	private javax.swing.tree.DefaultMutableTreeNode toTreeNode() {
		javax.swing.tree.DefaultMutableTreeNode node = new javax.swing.tree.DefaultMutableTreeNode(value);
		for (ContextBuilder child : children)
			node.add(child.toTreeNode());
		return node;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
