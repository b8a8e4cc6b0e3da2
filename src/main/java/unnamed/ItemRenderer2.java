package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows the items of the item list by name; the kind of tool in use is shown in bold. */
class ItemRenderer2 extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Object text = value instanceof ListItem ? ((ListItem) value).getName() : value;
		Component c = super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		if (value != null && value.equals(AppContext3.getData().getCurrentSpec()))
			c.setFont(c.getFont().deriveFont(Font.BOLD));
		return c;
	}
}
