package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The first choice of the account history panel's radio buttons: the mode list and the panel button are off. */
class RadioEnableListener implements ActionListener {
	final HistoryPanel owner;

	RadioEnableListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.modeCombo.setEnabled(false);
		owner.actionButton.setEnabled(false);
	}
}
