package unnamed;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

/** Finds installed fonts by family name. */
public final class FontLookup {

	private static Map<String, Font> fonts;

	private FontLookup() {
	}

	/** @return a plain font of the installed family, or null when no such family is installed */
	public static synchronized Font getFont(String family) {
		if (fonts == null) {
			fonts = new HashMap<>();
			for (Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts())
				fonts.putIfAbsent(font.getFamily(), font);
		}
		Font font = fonts.get(family);
		return font == null ? null : font.deriveFont(Font.PLAIN, 1f);
	}
}
