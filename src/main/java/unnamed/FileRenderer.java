package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows an entry of a {@link FileComboBox}: a {name, file, code} row by its name, anything else as its text. */
class FileRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof String[]) {
			String[] item = (String[]) value;
			value = item.length > 0 ? item[0] : "";
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
