package unnamed;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Counts the dialog as open in the workspace while it is shown.
 */
class DialogComponentListener extends ComponentAdapter {
	final Window owner;

	DialogComponentListener(Window owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		Workspace3 workspace = Workspace3.current();
		if (workspace != null)
			workspace.onDialogOpened();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		Workspace3 workspace = Workspace3.current();
		if (workspace != null)
			workspace.onDialogClosed();
	}
}
