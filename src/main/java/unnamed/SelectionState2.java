package unnamed;

/** The selection state an item is drawn in. */
public enum SelectionState2 {
	UNSELECTED,
	/** pointed at with the mouse */
	HOVERED,
	SELECTED,
	/** selected as a vertex (a point of a shape) */
	SELECTED_VERTEX
}
