package unnamed;

/** Where a file stands in its validation (see {@link FileValidationController}). */
public enum FileState {
	/** waiting to be validated or refused */
	PENDING,
	VALIDATED,
	REFUSED
}
