package unnamed;

/** How the nodes of a view are culled by their size on the screen. */
public enum CullMode {
	HYBRID,
	LEGACY
}
