package unnamed;

/** How a view projects the scene on the screen. */
public enum ProjectionType {
	ORTHOGRAPHIC,
	PERSPECTIVE
}
