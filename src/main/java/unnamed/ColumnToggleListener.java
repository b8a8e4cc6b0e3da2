package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides a mode column of a {@link ColumnExportFrame}'s table when its checkbox is toggled. */
class ColumnToggleListener implements ActionListener {
	private final ColumnExportFrame frame;
	private final int column;

	ColumnToggleListener(ColumnExportFrame frame, int column) {
		this.frame = frame;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.setColumnWidths(column, 70, 100);
	}
}
