package unnamed;

/** The state a synced document's project is given. */
public enum ProjectState {
	OPEN,
	IN_PROGRESS,
	CLOSED
}
