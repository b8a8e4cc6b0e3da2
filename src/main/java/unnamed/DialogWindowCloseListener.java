package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the rename dialog's window cancels it: the names given are dropped. */
class DialogWindowCloseListener extends WindowAdapter {
	private final RenameDialog dialog;

	DialogWindowCloseListener(RenameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
