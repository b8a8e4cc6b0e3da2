package unnamed;

/** The kinds of view panels of a workspace. */
public enum PanelType {
	/** the 3D view */
	VIEW3D,
	/** the map seen from above */
	TOP_VIEW
}
