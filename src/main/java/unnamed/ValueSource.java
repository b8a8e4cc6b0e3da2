package unnamed;

/** Gives the values of named properties, as expressions (see {@link ScriptRunner}) ask for them. */
public interface ValueSource {

	/** @return the value of the named property, or null when there is none */
	Object getValueOf(String name, String... options);
}
