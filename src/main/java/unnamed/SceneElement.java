package unnamed;

/** An element of a tree of the scene: it says which nodes it takes, and builds its part of a tree table. */
public interface SceneElement {

	/** @return whether the element takes the node (e.g. dropped on it) */
	boolean accepts(TreeNode node);

	/** @return whether the element takes the node as a child */
	boolean acceptsAsChild(TreeNode node);

	/**
	 * @param top the element is the root of the tree built: the tree is completed
	 * @return the tree of the element and its children
	 */
	ContextBuilder buildTree(boolean top);
}
