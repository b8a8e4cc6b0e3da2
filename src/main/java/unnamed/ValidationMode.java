package unnamed;

/** How the files that a {@link FileWatcher} sees are checked before they are taken over. */
public enum ValidationMode {
	/** not at all: they are taken over as they come */
	DEFAULT,
	/** they are validated or refused, when a validator has them registered */
	VALIDATION,
	/** they must be validated before they are taken over */
	MANDATORYVALIDATION;

	/** @return whether the files go through validation */
	public boolean requiresValidation() {
		return this != DEFAULT;
	}
}
