package unnamed;

/** The kind of position a position editor edits. */
public enum PositionKind {
	/** a position in space: x, y and z */
	POSITION3(3),
	/** the path of a file, in one field */
	PATH(1),
	/** a text (a log), in one field */
	STRING_LOG(1);

	private final int dimensions;

	PositionKind(int dimensions) {
		this.dimensions = dimensions;
	}

	public int getDimensions() {
		return dimensions;
	}
}
