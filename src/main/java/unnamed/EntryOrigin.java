package unnamed;

/** Where an entry comes from. */
public enum EntryOrigin {
	PREDEFINED, USER_DEFINED
}
