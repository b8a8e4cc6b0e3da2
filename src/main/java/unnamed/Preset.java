package unnamed;

/** The size that the images of a published scene are made in. */
public enum Preset {
	/** the images at their original size */
	ORIG
}
