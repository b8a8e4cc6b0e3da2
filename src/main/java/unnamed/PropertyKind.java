package unnamed;

/** The kind of a property that an element handles itself. */
public enum PropertyKind {
	/** the element's level */
	LEVEL
}
