package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Does the change to the elements of the session the scene view shares again that was undone last. */
class RedoAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainToolBar owner;

	RedoAction(MainToolBar owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SessionHolder.get().redo();
		owner.refreshState();
	}
}
