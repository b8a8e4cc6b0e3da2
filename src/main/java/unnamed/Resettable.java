package unnamed;

/** Something that can be put back into its first state. */
public interface Resettable {

	/** Puts the object back into its first state. */
	void reset();
}
