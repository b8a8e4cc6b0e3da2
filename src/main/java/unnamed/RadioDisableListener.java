package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The other choice of the account history panel's radio buttons: the mode list and the panel button are on. */
class RadioDisableListener implements ActionListener {
	final HistoryPanel owner;

	RadioDisableListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.modeCombo.setEnabled(true);
		owner.actionButton.setEnabled(true);
	}
}
