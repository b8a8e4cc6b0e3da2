package unnamed;

/** Where a kind of tool comes from. */
public enum FileTypeFlag {
	/** the user made it */
	USER_DEFINED
}
