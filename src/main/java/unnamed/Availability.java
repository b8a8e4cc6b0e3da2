package unnamed;

/**
 * Availability of a control.
 */
public enum Availability {
	ENABLED,
	DISABLED
}
