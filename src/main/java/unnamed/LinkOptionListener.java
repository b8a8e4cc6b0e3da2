package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the mode choice of the {@link MainFrame2} while its link option is selected. */
class LinkOptionListener implements ActionListener {
	final MainFrame2 owner;

	LinkOptionListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentUtil.setPanelEnabled(owner.comboPanel, owner.linkCheck.isSelected());
	}
}
