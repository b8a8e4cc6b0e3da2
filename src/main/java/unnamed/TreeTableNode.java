package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the owner-assignment tree: an item (a label or an activity), whether it is checked, and its children. */
public class TreeTableNode {

	private final Object item;
	private boolean checked;
	private final boolean leaf;
	private final List<TreeTableNode> children = new ArrayList<TreeTableNode>();

	/**
	 * @param item    the item the node shows
	 * @param checked whether the item is checked (enabled for the component)
	 * @param leaf    whether the node takes no children
	 */
	public TreeTableNode(Object item, boolean checked, boolean leaf) {
		this.item = item;
		this.checked = checked;
		this.leaf = leaf;
	}

	public Object getItem() {
		return item;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public List<TreeTableNode> getChildren() {
		return children;
	}

	/** @return the name of the item: a label's text, an item's label */
	@Override
	public String toString() {
		if (item instanceof NodeVisitor)
			return ((NodeVisitor) item).describe();
		if (item instanceof ModelItem)
			return ((ModelItem) item).getLabel();
		return String.valueOf(item);
	}
}
