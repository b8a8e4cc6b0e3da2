package unnamed;

/** What part of a shape the pointer is over. */
public enum HitKind {
	NONE,
	/** a handle (corner or face centre) */
	HANDLE,
	EDGE,
	FACE,
	/** a corner */
	VERTEX
}
