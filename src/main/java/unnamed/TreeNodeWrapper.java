package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A node of the tree of account groups of an {@link ActivityEventSource}: the root, or a group. */
public class TreeNodeWrapper {

	private final ActivityEventSource source;
	private final List<TreeNodeWrapper> children = new ArrayList<>();
	private AccountGroup group;

	public TreeNodeWrapper(ActivityEventSource source) {
		this.source = source;
	}

	/** Sets the group of the node; null for the root. */
	public void setGroup(AccountGroup group) {
		this.group = group;
	}

	public void addChild(TreeNodeWrapper child) {
		children.add(child);
	}

	/** Adds a node for the group, unless there is one. */
	public void addGroup(AccountGroup added) {
		for (TreeNodeWrapper child : children) {
			if (child.group == added)
				return;
		}
		TreeNodeWrapper node = new TreeNodeWrapper(source);
		node.setGroup(added);
		addChild(node);
	}

	/** Removes the node of the group. */
	public void removeGroup(AccountGroup removed) {
		for (Iterator<TreeNodeWrapper> it = children.iterator(); it.hasNext();) {
			if (it.next().group == removed)
				it.remove();
		}
	}

	/** Adds the node's tree under the context node: a node per group, with a node per account of it. */
	public void fill(ContextBuilder context) {
		ContextBuilder node = context;
		if (group != null) {
			node = context.add(new ContextItem(group));
			for (Account account : group.getAccounts())
				node.add(new ContextItem(account));
		}
		for (TreeNodeWrapper child : children)
			child.fill(node);
	}
}
