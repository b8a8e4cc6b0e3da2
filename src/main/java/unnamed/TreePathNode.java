package unnamed;

/** A node on the path of a tree table row: it shows the value of its item. */
public interface TreePathNode {

	/** @return the item the node shows, or null */
	ContextItem getContextItem();
}
