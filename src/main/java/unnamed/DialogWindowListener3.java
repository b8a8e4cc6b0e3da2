package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the key prompt's window cancels it. */
class DialogWindowListener3 extends WindowAdapter {
	private final KeyPromptDialog dialog;

	DialogWindowListener3(KeyPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
