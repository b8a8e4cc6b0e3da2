package unnamed;

/**
 * An item that a part of the program (such as a plugin) offers to the rest, e.g. a menu entry.
 */
public interface Node2 {

	/** Shows the item as the header of the items it is among; a plain item stays as it is. */
	default void markAsHeader() {
	}
}
