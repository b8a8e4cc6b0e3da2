package unnamed;

/** The keys of the values of a stored record. */
public enum PropertyKey2 {
	/** the record's name */
	NAME
}
