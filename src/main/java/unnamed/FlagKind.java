package unnamed;

/** Flags an item can carry as extra values. */
public enum FlagKind implements ExtensionKey {
	/** the parts of an assembly are listed one by one */
	LIST_ASSEMBLY,
	/** the item is drawn see-through */
	TRANPARENCY,
	/** the item's settings pass on to its children */
	PROPAGATE
}
