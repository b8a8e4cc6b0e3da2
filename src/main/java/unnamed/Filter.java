package unnamed;

/** Something the user can drag from a tree onto a view, e.g. a node that selects part of the scene. */
public interface Filter {

	/** @return whether the item can be dropped now; an item is unless it says otherwise */
	default boolean isEnabled() {
		return true;
	}
}
