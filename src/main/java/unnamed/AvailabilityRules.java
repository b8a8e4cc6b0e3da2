package unnamed;

/** Tells whether a property may be edited. */
public interface AvailabilityRules {

	/** Every property may be edited. */
	AvailabilityRules ALWAYS = (key, value) -> Availability.ENABLED;

	/**
	 * @param key the property
	 * @param value the value it would get, null for its present one
	 * @return whether the property may be edited (with the value)
	 */
	Availability check(Extension key, Object value);
}
