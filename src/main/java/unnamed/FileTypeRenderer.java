package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows preferences in a list or combo box by the profile folders they allow ("*" for any). */
class FileTypeRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Object text = value;
		if (value instanceof Preferences) {
			java.util.List<String> allowed = ((Preferences) value).getAllowedList();
			text = allowed.isEmpty() ? "*" : String.join(", ", allowed);
		}
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
