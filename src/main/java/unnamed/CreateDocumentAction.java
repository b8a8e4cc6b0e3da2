/*
 * Swing action that opens a CameraPathDialog only when the controller holds at least one page and
 * at least one entry. Otherwise it shows an information dialog saying what is missing and returns.
 * The new dialog is handed to the controller's addDialog before it is shown, and the owner frame
 * is repainted afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class CreateDocumentAction extends AbstractAction {
	CreateDocumentAction(final MainFrame4 owner, final String title) {
		super(title);
		this.owner = owner;
	}
	
	final MainFrame4 owner;

	@Override
	public void actionPerformed(final ActionEvent e) {
		// If both lists are empty, both message parts are joined into one dialog text, with the
		// pages part first; with only one list empty, only its part appears.
		if ((owner.controller.getPages().size() == 0) || (owner.controller.getEntries().size() == 0)) {
			final JOptionPane optionPane = new JOptionPane();
			String message = "";
			if (owner.controller.getPages().size() == 0) {
				message += messages[1];
			}
			if (owner.controller.getEntries().size() == 0) {
				message += messages[3];
			}
			JOptionPane.showMessageDialog(owner, message, messages[2], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// This point is reached only when both lists are non-empty.
		final CameraPathDialog dialog = new CameraPathDialog(messages[0], owner, null);
		owner.controller.addDialog(dialog);
		dialog.setVisible(!false);
		// pack is called only after setVisible returns.
		dialog.pack();
		owner.repaint();
	}
	
	/**
	 * The static initializer below fills this once; indices 0 to 3 give the dialog title, the
	 * no-pages text, the information dialog title and the no-entries text.
	 */
	private static final String[] messages;
	// decodes the string table
	static {
		final String encodedStrings[] = new String[4];
		int s = 0;
		int i = -1;
		String source = "";
		int j = source.length();
		int k = 17;
		int key = 14;
		int state = -1;
		while (true) {
			final char[] cArray = source.substring(++i, i + k).toCharArray();
			final int l = cArray.length;
			int m = 0;
			do {
				cArray[m] = (char)(cArray[m] ^ (key ^ (m % 7 == 2 ? 125		: m % 7 == 5 ? 79
						: m % 7 == 0 ? 102
						: m % 7 == 1 ? 65
						: m % 7 == 3 ? 32
						: m % 7 == 4 ? 112
						: 113)));
				++m;
			} while (m < l);
			encodedStrings[s++] = new String(cArray).intern();
			if ((i += k) < j) {
				k = source.charAt(i);
				continue;
			}
			if (state == 0) {
				break;
			}
			source = "";
			j = source.length();
			k = 11;
			i = -1;
			key = 2;
			state = 0;
		}
		messages = encodedStrings;
	}
}
