package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the points listed by a PointTrackFrame.
 */
class PointTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final PointTrackFrame owner;

	PointTableModel(PointTrackFrame owner, Object[][] data, Object[] columns) {
		super(data, columns);
		this.owner = owner;
	}
}
