package unnamed;

/** The type of a section of a project's data file; each data item belongs to one. */
public enum SectionTag {
	/** the section of the file's metadata */
	META_DATA,
	/** no section: the type of an item not yet given one */
	UNDEFINED,
	/** the section of items that point to an item of another section */
	POINTER
}
