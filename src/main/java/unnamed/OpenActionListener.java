package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the history of the profile picked in the account history panel in a panel of its own. */
class OpenActionListener implements ActionListener {
	final HistoryPanel owner;

	OpenActionListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Account profile = owner.profiles.get((String) owner.profileCombo.getSelectedItem());
		if (profile != null)
			new HistoryPanel(profile.getName(), owner.manager, profile).setVisible(true);
	}
}
