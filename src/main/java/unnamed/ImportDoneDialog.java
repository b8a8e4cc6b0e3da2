package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial") public class ImportDoneDialog extends JDialog {

	/**
	 * Create the dialog.
	 */
	public ImportDoneDialog(File file,JFrame frame) {
		super(frame);
		setLocationRelativeTo(frame);
		setTitle(strings[1]);
		setBounds(100, 100, 236, 95);
		getContentPane().setLayout(new MigLayout("", strings[4], strings[10]));

		JLabel messageLabel = new JLabel(strings[3]);
		getContentPane().add(messageLabel, strings[5]);
		
		JButton openButton = new JButton(strings[0]);
		getContentPane().add(openButton, strings[6]);
		openButton.addActionListener(e -> {
			openFile(file);
			frame.setVisible(false);
			this.setVisible(false);
			System.exit(2);
		});
		
		JButton closeButton = new JButton(strings[8]);
		getContentPane().add(closeButton, strings[9]);
		closeButton.addActionListener(e -> {
			frame.setVisible(false);
			this.setVisible(false);
			System.exit(2);
		});
	}

	private void openFile(File file) {
		try {
			Desktop.getDesktop().open(file);
			Log.logger.info(strings[7]);
		} catch (IOException e) {
			Log.logger.info(strings[2]);
			e.printStackTrace();
		}
	}

	private static final String[] strings;

	static {
		String[] s = new String[11];
		int count = decode(s, 0, "", '\u0003', 106);
		decode(s, count, "", '\u0016', 20);
		strings = s;
	}

	// Decodes the length-prefixed chunks of a blob into the table; returns the next free slot.
	private static int decode(String[] table, int count, String blob, int firstLength, int key) {
		int pos = 0;
		int length = firstLength;
		while (true) {
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 44;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return count;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}

}
