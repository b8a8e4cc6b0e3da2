package unnamed;

/** The marks vertices are drawn with over a view. */
public enum MarkerShape {
	/** a plain square */
	NORMAL,
	/** a square with a cross: the selected vertex */
	SELECTED
}
