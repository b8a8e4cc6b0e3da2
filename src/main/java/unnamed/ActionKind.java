package unnamed;

/** The actions a button row of a property panel runs on its element. */
public enum ActionKind implements ExtensionKey {
	/** shows the element's name */
	SHOWNAME,
	/** localizes the element */
	LOCALIZE,
	/** removes the element */
	REMOVE
}
