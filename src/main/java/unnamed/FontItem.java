package unnamed;

import java.awt.Font;

/**
 * An entry of a {@link FontComboBox}: a font family shown in its own font at the box's font size;
 * an entry without a family separates the recently used fonts from the others.
 */
class FontItem {

	/** The font of the family, at the box's size; null for the separator. */
	final Font font;

	FontItem(FontComboBox box, String family) {
		Font found = family == null ? null : FontLookup.getFont(family);
		this.font = found == null ? null : found.deriveFont((float) box.getFontSize());
	}

	boolean isSeparator() {
		return font == null;
	}

	@Override
	public String toString() {
		return font == null ? "" : font.getFamily();
	}
}
