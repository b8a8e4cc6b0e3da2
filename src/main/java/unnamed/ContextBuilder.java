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

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
