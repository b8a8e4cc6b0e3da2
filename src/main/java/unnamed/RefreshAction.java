/*
 * Swing action that, when fired, calls openFiles on its owning dockable; the event itself is never
 * inspected.
 */
package unnamed;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction {
	private static final long serialVersionUID = 5985846817791362477L;
	final DocumentDockable owner;

	RefreshAction(DocumentDockable owner, String string) {
		super(string);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		owner.openFiles();
	}
}
