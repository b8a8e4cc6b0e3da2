/*
 * Swing action that stores a title and an owner frame but does nothing when fired, because
 * actionPerformed has an empty body.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction3 extends AbstractAction {
	NoOpAction3(final MainFrame4 owner, final String title) {
		super(title);
		this.owner = owner;
	}
	
	final MainFrame4 owner;

	@Override
	public void actionPerformed(final ActionEvent e) {
	}
}
