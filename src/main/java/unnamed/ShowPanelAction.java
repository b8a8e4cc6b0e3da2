/*
 * Swing action that makes the owner's refresher component visible and then has the owner update
 * its clock range, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowPanelAction extends AbstractAction {
	ShowPanelAction(final MainFrame4 _owner, final String title) {
		super(title);
		owner = _owner;
	}

	final MainFrame4 owner;

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.refresher.setVisible(true);
		owner.updateClockRange();
	}
}
