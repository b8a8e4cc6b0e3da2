/*
 * Swing action that asks the owner's controller to refresh, passing the owner frame itself as the
 * argument.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction2 extends AbstractAction {
	RefreshAction2(final MainFrame4 _owner, final String title) {
		super(title);
		owner = _owner;
	}
	
	final MainFrame4 owner;

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.controller.refresh(owner);
	}
}
