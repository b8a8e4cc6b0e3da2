/*
 * Swing action that, when fired, calls saveFile on its owning dockable; the event's details are
 * ignored.
 */
package unnamed;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction {
	private static final long serialVersionUID = 4477947459317147515L;
	final DocumentDockable owner;
	ResetAction(DocumentDockable owner, String string) {
		super(string);
		this.owner = owner;
	}
	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		owner.saveFile();
	}
}
