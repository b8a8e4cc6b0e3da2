package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the password dialog's window cancels it: the entered password is cleared. */
class PasswordDialogWindowListener extends WindowAdapter {
	private final PasswordPromptDialog dialog;

	PasswordDialogWindowListener(PasswordPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.passwordField.setText("");
		dialog.closeDialog();
	}
}
