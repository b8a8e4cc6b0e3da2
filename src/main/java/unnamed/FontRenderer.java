package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;

/** Shows each font of a {@link FontComboBox} by its name, in the font itself. */
class FontRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	private final FontComboBox box;

	FontRenderer(FontComboBox box) {
		this.box = box;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof FontItem && ((FontItem) value).isSeparator())
			return new JSeparator();
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof FontItem)
			c.setFont(((FontItem) value).font);
		return c;
	}
}
