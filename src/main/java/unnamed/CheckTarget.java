package unnamed;

/** The targets a file check ({@link FileCheckRule}) names, in the order the rule must list them. */
public enum CheckTarget {
	path
}
