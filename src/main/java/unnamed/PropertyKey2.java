package unnamed;

/** The keys of the values of a stored record. */
public enum PropertyKey2 implements ExtensionKey {
	/** the record's name */
	NAME,
	/** who made the record */
	CREATOR,
	/** when the record was made */
	DATE_CREATED,
	/** the record's details written to a file */
	EXPORT
}
