package unnamed;

/** Flags an item can carry as extra values. */
public enum FlagKind implements ExtensionKey {
	/** the parts of an assembly are listed one by one */
	LIST_ASSEMBLY
}
