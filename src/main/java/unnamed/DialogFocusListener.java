package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Brings the rename dialog's table up to date when the dialog gets the focus back. */
class DialogFocusListener extends WindowAdapter {
	private final RenameDialog dialog;

	DialogFocusListener(RenameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		dialog.commitRename();
	}
}
