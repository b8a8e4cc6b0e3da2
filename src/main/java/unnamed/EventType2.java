package unnamed;

/** The kinds of the extension points of an item. */
public enum EventType2 {
	/** the item is an assembly: other items are placed in it */
	ASSEMBLY,
	/** a meta import of the item: an object name and the material it takes */
	ADD_META_IMPORT
}
