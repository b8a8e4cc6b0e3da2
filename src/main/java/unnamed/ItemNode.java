package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A node of the document tree of an {@link ItemTreeModel}: the root, or a document. */
public class ItemNode {

	private final ItemTreeModel model;
	private final List<ItemNode> children = new ArrayList<>();
	private Document3 document;

	public ItemNode(ItemTreeModel model) {
		this.model = model;
	}

	/** Sets the document of the node; null for the root. */
	public void setDocument(Document3 document) {
		this.document = document;
	}

	/** @return the document of the node; null for the root */
	public Document3 getDocument() {
		return document;
	}

	public void addChild(ItemNode child) {
		children.add(child);
	}

	/** Adds a node for the document, unless there is one. */
	public void addDocument(Document3 added) {
		for (ItemNode child : children) {
			if (child.document == added)
				return;
		}
		ItemNode node = new ItemNode(model);
		node.setDocument(added);
		addChild(node);
	}

	/** Removes the node of the document. */
	public void removeDocument(Document3 removed) {
		for (Iterator<ItemNode> it = children.iterator(); it.hasNext();) {
			if (it.next().document == removed)
				it.remove();
		}
	}

	/**
	 * @param withChildren whether the trees of the children are built below the node
	 * @return the tree of the node: its document, with the trees of its children
	 */
	public ContextBuilder buildContext(boolean withChildren) {
		ContextBuilder tree = new ContextBuilder();
		tree.addItem(new ContextItem(document == null ? null : new DocumentNode(document)));
		if (withChildren) {
			for (ItemNode child : children)
				tree.addTree(child.buildContext(true));
		}
		return tree;
	}
}
