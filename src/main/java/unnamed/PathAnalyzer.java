package unnamed;

/**
 * Owner of the path analysis log formatters.
 */
public class PathAnalyzer {

	private static ObservableHolder[] hooks;

	/** @return the hooks watching the log, or null when none is set */
	public static ObservableHolder[] getHooks() {
		return hooks;
	}
}
