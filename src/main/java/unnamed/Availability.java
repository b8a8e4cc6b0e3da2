package unnamed;

/**
 * Availability of a control.
 */
public enum Availability {
	ENABLED,
	DISABLED,
	/** can be looked at but not changed */
	READ_ONLY,
	/** not shown */
	HIDDEN
}
