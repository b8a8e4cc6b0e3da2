package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a link to the profile picked in the account history panel to the account's history, titled with the name
 * typed in, and shows it in the table.
 */
class AddListener implements ActionListener {
	final HistoryPanel owner;

	AddListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Account profile = owner.profiles.get((String) owner.profileCombo.getSelectedItem());
		if (profile == null)
			return;
		long now = System.currentTimeMillis();
		owner.account.getHistory().add(new HistoryRecord(owner.nameField.getText(), "link", profile, 0, now, now));
		owner.tableModel.setRowCount(0);
		owner.loadRows();
	}
}
