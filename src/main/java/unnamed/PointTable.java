package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table of the points listed by a PointTrackFrame.
 */
class PointTable extends JTable {
	private static final long serialVersionUID = 1L;
	final PointTrackFrame owner;

	PointTable(PointTrackFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
	}
}
