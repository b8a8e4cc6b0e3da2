package unnamed;

/** How a node of a panel tree is drawn. */
public enum NodeStyle {
	/** as the look and feel draws it */
	DEFAULT
}
