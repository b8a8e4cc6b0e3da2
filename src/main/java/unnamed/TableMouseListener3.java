package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the menu of a history record when its row is clicked in the account history panel's table. */
class TableMouseListener3 extends MouseAdapter {
	final HistoryPanel owner;

	TableMouseListener3(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1 && e.getButton() != MouseEvent.BUTTON3)
			return;
		int row = owner.table.rowAtPoint(e.getPoint());
		if (row >= 0)
			row = owner.table.convertRowIndexToModel(row);
		if (row < 0 || row >= owner.account.getHistory().size())
			return;
		new PopupMenu(owner.account.getHistory().get(row), this).show(e.getComponent(), e.getX(), e.getY());
	}
}
