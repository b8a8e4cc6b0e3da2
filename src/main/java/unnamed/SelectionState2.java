package unnamed;

/** The selection state an item is drawn in. */
public enum SelectionState2 {
	UNSELECTED
}
