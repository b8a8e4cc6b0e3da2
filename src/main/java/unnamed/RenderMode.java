package unnamed;

/** The views an item is drawn in. */
public enum RenderMode {
	/** the item is drawn in the 3D views */
	DRAWN_IN_3D,
	/** the item is drawn in the maps */
	DRAWN_IN_MAP
}
