package unnamed;

/** An element of a tree of the scene: it says which nodes it takes, and builds its part of a tree table. */
public interface SceneElement extends Transformable.Listener {

	/** @return whether the element takes the node (e.g. dropped on it) */
	boolean accepts(TreeNode node);

	/** @return whether the element takes the node as a child */
	boolean acceptsAsChild(TreeNode node);

	/**
	 * @param top the element is the root of the tree built: the tree is completed
	 * @return the tree of the element and its children
	 */
	ContextBuilder buildTree(boolean top);

	/** Hears the events of the transformable that a tool edits; an element that draws nothing ignores them. */
	@Override
	default void handle(EventInfo e) {
	}

	/** @return the group the element draws in the device's 3D scene, or null when it draws nothing there */
	default org.jogamp.java3d.BranchGroup getBranchGroup(DeviceInfo device) {
		return null;
	}
}
