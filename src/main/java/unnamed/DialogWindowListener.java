package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Reads the stored source folder and its files again when the rename dialog's window opens. */
class DialogWindowListener extends WindowAdapter {
	private final RenameDialog dialog;

	DialogWindowListener(RenameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		dialog.loadPath();
		dialog.controller.refresh();
		dialog.commitRename();
	}
}
