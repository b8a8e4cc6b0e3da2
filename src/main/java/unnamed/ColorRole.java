package unnamed;

/** What a colour is used for when an item is drawn. */
public enum ColorRole {
	/** the selected item */
	SELECTED,
	/** the selected vertex of an item */
	SELECTED_VERTEX
}
