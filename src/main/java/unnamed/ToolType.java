package unnamed;

/** The tools a 3D view takes mouse input with. */
public enum ToolType {
	/** moves the camera sideways */
	TRANSLATE
}
