package unnamed;

import java.awt.Color;
import java.awt.Font;

/** The colours and fonts the windows mark states with. */
public final class ColorPalette {

	/** the colour of a text that tells of success */
	public static final Color SUCCESS = new Color(0, 128, 0);

	/** the colour of a text in its normal state */
	public static final Color normalColor = Color.BLACK;

	/** the font of a selected button */
	public static final Font selectedFont = new Font(Font.DIALOG, Font.BOLD, 12);

	/** the font of a button that is not selected */
	public static final Font normalFont = new Font(Font.DIALOG, Font.PLAIN, 12);

	private ColorPalette() {
	}
}
