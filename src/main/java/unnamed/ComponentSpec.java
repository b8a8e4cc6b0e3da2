package unnamed;

/** The form a message or progress component is shown in. */
public enum ComponentSpec {
	/** as an entry of the list of messages */
	LIST,
	/** as a card shown over the window while the pointer rests on it */
	HOVER
}
