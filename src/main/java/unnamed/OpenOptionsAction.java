/*
 * Swing action that opens a new EntryEditorFrame bound to the owner's controller each time it
 * fires, then repaints the owner frame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenOptionsAction extends AbstractAction {
	OpenOptionsAction(final MainFrame4 owner, final String title) {
		super(title);
		this.owner = owner;
	}
	
	final MainFrame4 owner;

	@Override
	public void actionPerformed(final ActionEvent e) {
		final EntryEditorFrame dialog = new EntryEditorFrame(owner.controller, null);
		dialog.setVisible(!false);
		// pack runs only after setVisible returns.
		dialog.pack();
		owner.repaint();
	}
}
