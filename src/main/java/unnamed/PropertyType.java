package unnamed;

/** The kinds of value that a property holds, and that its editor is chosen by. */
public enum PropertyType {
	/** an AWT colour */
	COLOR
}
