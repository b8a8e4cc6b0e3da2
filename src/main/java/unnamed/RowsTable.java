package unnamed;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The table of the main window's rows dialog: the rows are read only but for the check box of their last column. */
class RowsTable extends JTable {

	private static final long serialVersionUID = 1L;

	final MainFrame4 owner;

	RowsTable(MainFrame4 owner, DefaultTableModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == getColumnCount() - 1 ? Boolean.class : super.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == getColumnCount() - 1;
	}
}
