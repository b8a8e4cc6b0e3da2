package unnamed;

/**
 * How a run of the launcher ended; the program ends with the ordinal as its exit status (0 for success).
 */
public enum ExitCode {
	SUCCESS,
	FAILED,
	USER_ABORT,
	LICENCE_REJECTED,
	NOTALLOAWED_BYADMIN,
	NO_PROJECT,
	PROJECT_SECURITY,
	DUPLICATE_PROJECT
}
