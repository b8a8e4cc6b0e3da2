/*
 * Action listener that, on any action, puts the fixed command text into the MessageFrame it was
 * built with. The text is computed once, when the class is loaded, and every instance shares it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameActionListener implements ActionListener {
	final MessageFrame frame;
	private static final String command;

	static {
		// Decodes the obfuscated message text
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 3;
					break;
				case 4:
					mask = 75;
					break;
				case 5:
					mask = 116;
					break;
				default:
					mask = 11;
					break;
			}
			chars[index] = (char) (chars[index] ^ (53 ^ mask));
			index++;
		} while (index < chars.length);
		command = new String(chars).intern();
	}

	MainFrameActionListener(MessageFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(final ActionEvent e) {
		// The event's contents are ignored, so every action shows the same text.
		frame.setMessage(MainFrameActionListener.command);
	}
}
