package unnamed;

/**
 * A model held by an ObservableHolder.
 */
public class Model {

	private ObservableHolder holder;

	public void setHolder(ObservableHolder holder) {
		this.holder = holder;
	}

	private Filter2 filter;

	/** Sets the node tree the model shows. */
	public void setFilter(Filter2 filter) {
		this.filter = filter;
	}

	/**
	 * Builds the tree of the model's nodes, for a tree table: a node of the tree per node of the node tree, under
	 * its parent.
	 *
	 * @param complete complete the tree (see {@link ContextBuilder#finish()})
	 * @return the tree; an empty one while the model has no node tree
	 */
	public ContextBuilder build(boolean complete) {
		ContextBuilder root = new ContextBuilder();
		if (filter == null)
			return root;
		java.util.Deque<ContextBuilder> path = new java.util.ArrayDeque<ContextBuilder>();
		filter.root().walk(ColorMode2.DEPTH_FIRST, node -> {
			while (path.size() > node.depth())
				path.pop();
			ContextBuilder tree = path.isEmpty() ? root : path.peek().add(null);
			tree.addItem(new ContextItem(node));
			path.push(tree);
			return true;
		}, new Range(), false);
		if (complete)
			root.finish();
		return root;
	}
}
