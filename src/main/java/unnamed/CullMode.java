package unnamed;

/** How the nodes of a view are culled by their size on the screen. */
public enum CullMode {
	HYBRID,
	LEGACY;

	/** The mode a view culls its nodes by until it is set: nodes whose box meets the view frustum, weighed by size. */
	public static final CullMode BOUNDING_BOX_INTERSECTS_FRUSTUM = HYBRID;
}
