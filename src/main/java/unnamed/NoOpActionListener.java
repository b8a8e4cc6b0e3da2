package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Picking a mode in the account history panel changes nothing else. */
class NoOpActionListener implements ActionListener {
	final HistoryPanel owner;

	NoOpActionListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
