package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the history of the account that the record selected in the account history panel's table is about, in a
 * panel of its own.
 */
class OpenButtonListener implements ActionListener {
	final HistoryPanel owner;

	OpenButtonListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int row = owner.table.getSelectedRow();
		if (row < 0)
			return;
		Account other = owner.account.getHistory().get(owner.table.convertRowIndexToModel(row)).getAccount();
		if (other != null)
			new HistoryPanel(other.getName(), owner.manager, other).setVisible(true);
	}
}
