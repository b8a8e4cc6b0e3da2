package unnamed;

/** The views an item is drawn in. */
public enum RenderMode implements ExtensionKey {
	/** the item's color */
	COLOR,
	/** the item is drawn at all */
	DRAWN,
	/** the item is drawn in the 3D views */
	DRAWN_IN_3D,
	/** the item is drawn in the maps */
	DRAWN_IN_MAP,
	/** the item is drawn with eye-dome shading, as in the scene browser */
	ESON
}
