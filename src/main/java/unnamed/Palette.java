package unnamed;

import java.awt.Color;

/** The application's colours. */
public final class Palette {

	/** Colour of progress bars and highlighted controls. */
	public static final Color accentColor = new Color(35, 170, 255);

	private Palette() {
	}
}
