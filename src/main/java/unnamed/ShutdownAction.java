/*
 * Swing action that calls the static ClContext.shutdown when fired; the stored owning dockable and
 * the event take no part in it.
 */
package unnamed;

import app.bench.ClContext;

import javax.swing.AbstractAction;

class ShutdownAction extends AbstractAction {
	private static final long serialVersionUID = 4985700926601940098L;
	final DocumentDockable owner;

	ShutdownAction(DocumentDockable owner, String string) {
		super(string);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
			ClContext.shutdown();
	}
}
