package unnamed;

import javax.swing.JPanel;

/** The panel of the account history panel's extra controls. */
class ExtraPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final HistoryPanel owner;

	ExtraPanel(HistoryPanel owner) {
		this.owner = owner;
	}
}
