package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Undoes the last change to the elements of the session the scene view shares. */
class UndoAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainToolBar owner;

	UndoAction(MainToolBar owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SessionHolder.get().undo();
		owner.refreshState();
	}
}
