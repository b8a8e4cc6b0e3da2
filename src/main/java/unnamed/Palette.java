package unnamed;

import java.awt.Color;

/** The application's colours. */
public final class Palette {

	/** Colour of progress bars and highlighted controls. */
	public static final Color accentColor = new Color(35, 170, 255);

	/** Colour of texts that warn, such as a path that does not exist yet. */
	public static final Color WARNING = new Color(230, 140, 0);

	private Palette() {
	}
}
