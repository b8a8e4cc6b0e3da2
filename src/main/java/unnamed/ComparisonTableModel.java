package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The directory comparer's table of matched image pairs: a check box (whether the pair goes into the
 * report), then the source record, its image, the output record and its image. Only the check box is editable.
 */
class ComparisonTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final DirectoryComparer owner;

	ComparisonTableModel(DirectoryComparer owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex == 0 ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}
}
