package unnamed;

/** How a filter element is joined with the next one. */
public enum Junction {
	L_AND,
	L_OR
}
