package unnamed;

/** The directions a view can be set to look at its scene from. */
public enum ViewPreset {
	/** from above and aside, looking down at an angle */
	BIRDS_EYE
}
