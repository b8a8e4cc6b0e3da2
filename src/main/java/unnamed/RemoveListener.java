package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes the links to the profile picked in the account history panel from the account's history and table. */
class RemoveListener implements ActionListener {
	final HistoryPanel owner;

	RemoveListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Account profile = owner.profiles.get((String) owner.profileCombo.getSelectedItem());
		if (profile == null)
			return;
		owner.account.getHistory().removeIf(record -> record.getAccount() == profile);
		owner.tableModel.setRowCount(0);
		owner.loadRows();
	}
}
