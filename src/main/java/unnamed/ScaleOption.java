package unnamed;

/** What changes when a view is resized. */
public enum ScaleOption {
	/** the screen scale: the scene keeps its size on the screen */
	CHANGE_SCREEN_SCALE
}
