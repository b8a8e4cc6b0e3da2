package unnamed;

/** Which nodes of a tree a built context holds. */
public enum SelectionOptions {
	/** every node */
	ALL,
	/** the selected nodes with their subtrees, and the nodes on their paths */
	SELECTED
}
