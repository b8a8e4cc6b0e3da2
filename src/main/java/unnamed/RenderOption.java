package unnamed;

/** How a view scales what it draws. */
public enum RenderOption {
	/** with the screen: the size in pixels follows the view's size */
	ESON
}
