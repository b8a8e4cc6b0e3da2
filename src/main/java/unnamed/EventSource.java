package unnamed;

/** A component whose events the workspace passes on. */
public interface EventSource {

	/** Receives a change of a data source. */
	void onEvent(ChangeEvent3 event);
}
