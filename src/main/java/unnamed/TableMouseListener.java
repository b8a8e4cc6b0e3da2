package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** Opens the menu of a transaction when its id is clicked in the account editor's table. */
class TableMouseListener implements MouseListener {
	final BaseEntryPanel owner;

	TableMouseListener(final BaseEntryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1 && e.getButton() != MouseEvent.BUTTON3)
			return;
		int row = owner.table.getSelectedRow();
		int column = owner.table.getSelectedColumn();
		if (row < 0 || column != 0 || owner.account == null)
			return;
		Object id = owner.table.getValueAt(row, column);
		for (Transaction transaction : owner.account.getTransactions()) {
			if (transaction.getId().equals(String.valueOf(id))) {
				new PopupMenu(transaction, this).show(e.getComponent(), e.getX(), e.getY());
				return;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
