package unnamed;

/** How a view or a conversion job shows the images: GRAY shows them in shades of grey. */
public enum ColorMode {
	/** the images in their colours */
	COLOR,
	GRAY,
	/** depth images: their values are distances, not colours */
	DEPTH
}
