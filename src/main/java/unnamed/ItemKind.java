package unnamed;

/** What an item stands for. */
public enum ItemKind {
	/** a part of a shape's structure, e.g. a handle of a box */
	STRUCTURE,
	/** a message shown as a card in the message area */
	MESSAGE,
	/** a message card that also offers an action (a button) */
	MESSAGEWITHACTION
}
