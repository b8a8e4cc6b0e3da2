package unnamed;

/** The state of the working session under way, if one is: the last mark set in it. */
public class SessionState {

	private static SessionState current;

	private String mark = "";

	/** @return the session under way; null when there is none */
	public static SessionState get() {
		return current;
	}

	/** Sets a mark in the session under way; none when there is none. */
	public static void mark(String label) {
		if (current != null)
			current.mark = label;
	}

	/** @return the project open in the session */
	public ProjectInfo getProject() {
		return AppContext.getInstance().getProject();
	}
}
