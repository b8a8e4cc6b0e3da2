package unnamed;

/** Something shown to the user that can bring itself up to date. */
public interface Refreshable {

	/** Shows the current state anew. */
	void refresh();
}
