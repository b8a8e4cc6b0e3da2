package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** While the password dialog's eye button is held down, the password is shown in plain text. */
class PasswordButtonMouseListener extends MouseAdapter {
	private final PasswordPromptDialog dialog;
	private char echoChar;

	PasswordButtonMouseListener(PasswordPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		echoChar = dialog.passwordField.getEchoChar();
		dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dialog.passwordField.setEchoChar(echoChar);
	}
}
