package unnamed;

/** The state of a walk over the entries of a source: how many entries and pages were read so far. */
public class EntryContext {

	/** The entries handed out so far. */
	long entries;

	/** The pages read so far. */
	int pages;
}
