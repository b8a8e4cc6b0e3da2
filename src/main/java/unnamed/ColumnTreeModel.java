package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The model of the column tree: a node per pair of accounts. */
public class ColumnTreeModel {

	private final List<Item5> items;
	private ContextBuilder root;

	public ColumnTreeModel(List<Item5> items) {
		this.items = new ArrayList<>(items);
	}

	/** @return the tree of the pairs: a child of the root per pair */
	public synchronized ContextBuilder getTreeRoot() {
		if (root == null)
			refresh();
		return root;
	}

	/** Builds the tree of the pairs anew. */
	public synchronized void refresh() {
		ContextBuilder tree = new ContextBuilder();
		tree.addItem(new ContextItem(null));
		for (Item5 item : items)
			tree.add(new ContextItem(new ColumnItemNode(item)));
		root = tree;
	}
}
