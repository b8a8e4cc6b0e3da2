package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the extra account editor of the account history panel. */
class ShowPanelListener implements ActionListener {
	final HistoryPanel owner;

	ShowPanelListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.extraDialog.setVisible(true);
	}
}
