/*
 * On any action, asks the panel's messenger to show a notification with the fixed command text. A
 * NoopActionListener is attached, so responding to the notification has no effect. The text is
 * computed once, when the class is loaded, and all instances share it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterActionListener implements ActionListener {
	final ControlPanel2 panel;
	private static final String command;

	static {
		// Decodes the obfuscated message text
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 22;
					break;
				case 4:
					mask = 85;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 45;
					break;
			}
			chars[index] = (char) (chars[index] ^ (54 ^ mask));
			index++;
		} while (index < chars.length);
		command = new String(chars).intern();
	}

	RegisterActionListener(ControlPanel2 panel) {
		this.panel = panel;
	}

	public void actionPerformed(@SuppressWarnings("unused") final ActionEvent e) {
		// Each action creates a new NoopActionListener that holds this listener as its parent.
		panel.messenger.showNotification(RegisterActionListener.command, new NoopActionListener(this));
	}
}
