package unnamed;

/** How a view shows the images: GRAY shows them in shades of grey. */
public enum ColorMode {
	GRAY
}
