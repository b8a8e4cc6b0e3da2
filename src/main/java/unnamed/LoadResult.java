package unnamed;

/** A tree built in the background for a tree table model: the model, the load that built it and the tree. */
public class LoadResult {

	private final TreeTableModel2 model;
	private final AsyncLoader loader;
	private final ContextBuilder context;

	public LoadResult(TreeTableModel2 model, AsyncLoader loader, ContextBuilder context) {
		this.model = model;
		this.loader = loader;
		this.context = context;
	}

	private RootNode root;

	/** The node tree loaded from a file. */
	public LoadResult(RootNode root) {
		this(null, null, null);
		this.root = root;
	}

	/** @return the node tree loaded from a file, or null when none was */
	public RootNode getRoot() {
		return root;
	}

	/** @return the tree that was built (with no value and no children when nothing was built) */
	public ContextBuilder getContext() {
		return context;
	}
}
