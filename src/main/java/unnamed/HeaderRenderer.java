package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows the values of a tree table's link column as links (underlined), plain while the table is read only. */
public class HeaderRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final BasePanel table;

	public HeaderRenderer(BasePanel table) {
		this.table = table;
	}

	@Override
	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
		if (value != null && !table.isReadOnly()) {
			setText("<html><u>" + value + "</u></html>");
			if (!isSelected)
				setForeground(Color.BLUE);
		}
		return this;
	}
}
