package unnamed;

/** How much an entry of an import report matters. */
public enum Suggestions {
	/** something the user should know of: the import went on */
	WARNING,
	/** something that kept the import from being done */
	ERROR
}
