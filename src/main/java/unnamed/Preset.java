package unnamed;

/** The size that the images of a published scene are made in. */
public enum Preset {
	/** the images at their original size */
	ORIG(0, 0),
	/** the small copies that lists show */
	THUMBNAIL(256, 128),
	/** the previews of a scene */
	Z(1280, 720),
	/** the small previews of a scene */
	Z2(640, 360);

	private final int width;
	private final int height;

	Preset(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The width in pixels; 0 for the original size. */
	public int getWidth() {
		return width;
	}

	/** The resolution the images are made with, in dots per inch: that of a screen. */
	public int getDpi() {
		return 72;
	}

	/** @return the largest size whose height the given height reaches: ORIG when it reaches none of them */
	public static Preset forHeight(int height) {
		Preset found = ORIG;
		for (Preset preset : new Preset[] { ORIG, THUMBNAIL }) {
			if (preset.height <= height && preset.height > found.height)
				found = preset;
		}
		return found;
	}

	/** The height in pixels; 0 for the original size. */
	public int getHeight() {
		return height;
	}
}
