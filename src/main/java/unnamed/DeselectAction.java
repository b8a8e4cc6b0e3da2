/*
 * Swing action that, when fired, calls select(-1, null) on the Workspace singleton; the stored
 * owner and the event play no part.
 */
package unnamed;

import javax.swing.AbstractAction;

class DeselectAction extends AbstractAction {
	private static final long serialVersionUID = -5290487863856268655L;
	final DocumentDockable owner;

	DeselectAction(DocumentDockable owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		Workspace.getInstance().select(-1, null);
	}
}
