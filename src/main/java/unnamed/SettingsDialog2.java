/*
 * Modal dialog that shows a read-only text under a bold header naming a settings entry. Its
 * buttons copy that text to the system clipboard, open the first file returned by Log.getLogFiles
 * or its folder, and close the dialog. Every title, label and layout constraint is read by
 * position from the strings table that the static initializer fills, so the table is complete
 * before any instance is built. Both Escape and the cancel button hide the dialog with
 * setVisible(false).
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog2 extends JDialog {
	/**
	 * Assigned from table entry 1 as the last step of the static initializer.
	 */
	private static final String SECOND_ENTRY;
	private static final long serialVersionUID = 1L;
	/**
	 * Bound to the Escape key in the constructor.
	 */
	private ActionListener closeAction = event -> closeDialog();
	private JScrollPane scrollPane;
	private JTextArea textArea;
	/**
	 * Filled once by the static block below; the UI code reads entries by index, from 0 through
	 * 27.
	 */
	private static final String[] strings;

	static {
		// The loop writes one entry per chunk across both passes, so the two data strings together
		// must yield exactly 28 chunks to fill every slot.
		String[] table = new String[28];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 14;
		// Starts at -1 because each iteration pre-increments past the length character in front of
		// a chunk. For the first chunk, that increment lands on index 0, and its length comes from
		// chunkLength rather than from the data.
		int position = -1;
		int key = 108;
		boolean secondPart = false;
		// chunks after the first are length-prefixed; each is XOR-decoded with the key and a 7-step mask
		while(true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch(charIndex % 7) {
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 44;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 89;
						break;
					case 5:
						mask = 81;
						break;
					default:
						mask = 80;
						break;
				}
				// The mask cycles with period 7 on the chunk-relative index, so characters 0 and 7
				// of a chunk use the same mask.
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while(charIndex < chars.length);
			// Interned so that equal entries share one String instance.
			table[count++] = new String(chars).intern();
			position += chunkLength;
			// position now sits on the next length character. Its char value becomes the next
			// chunk length, and the pre-increment at the top of the loop skips it.
			if(position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// The first exhausted pass reloads data and resets the length, position and key for
			// the second pass. Exhausting the second pass ends the loop.
			if(secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 13;
			position = -1;
			key = 78;
			secondPart = true;
		}
		strings = table;
		SECOND_ENTRY = strings[1];
	}

	public SettingsDialog2(Window parent, String message, String settingsName, String objectString) {
		super(parent, ModalityType.APPLICATION_MODAL);
		// Application-modal dialogs do not block this dialog, so it stays usable while another one
		// is open.
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		// A null or empty message is replaced by table entry 12 for the title.
		if(CollectionUtil.isNullOrEmpty(message)) {
			message = strings[12];
		}

		setTitle(message);
		
		KeyStroke escapeKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus is inside the dialog.
		rootPane.registerKeyboardAction(closeAction, escapeKeystroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(KeyPromptDialog.class.getResource(strings[15])));
		getContentPane().setLayout(new MigLayout(strings[22], strings[9], strings[4]));
		
		JPanel headerPanel = new JPanel();
		getContentPane().add(headerPanel, strings[16]);
		headerPanel.setLayout(new MigLayout("", strings[6], strings[10]));
		
		JLabel headerLabel = new JLabel(strings[19]);
		headerLabel.setFont(new Font(strings[20], Font.BOLD, 12));
		// Replaces the text given to the constructor: the header becomes entry 27 followed by
		// settingsName.
		headerLabel.setText(strings[27] + settingsName);
		headerPanel.add(headerLabel, strings[5]);
		
        scrollPane = new JScrollPane();
        getContentPane().add(scrollPane, strings[26]);
		
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setText(objectString);
		
		scrollPane.setViewportView(textArea);
		
		addButtons(objectString);
		// setText leaves the caret at the end, so moving it to 0 makes the view open at the first
		// line.
		scrollToTop();
		
		setMinimumSize(new Dimension(800, 600));
		setPreferredSize(new Dimension(100, 800));
		setLocationRelativeTo(parent);
	}

	private void addButtons(String objectString) {
		JPanel buttonsPanel = new JPanel();
		boolean flag = StringTable.get() == null;
		
		getContentPane().add(buttonsPanel, strings[7]);
		buttonsPanel.setLayout(new MigLayout(strings[18], strings[13], strings[23]));
		
		JButton btnCopy = new JButton(Messages.format(strings[2]));
		buttonsPanel.add(btnCopy, strings[8]);
		
		btnCopy.setToolTipText(strings[3]);
		btnCopy.addActionListener(actionEvent -> {
			try {
				StringSelection stringSelection = new StringSelection(objectString);
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				// Failures are logged, not rethrown, so a clipboard error never escapes the button
				// handler.
				clipboard.setContents(stringSelection, null);
			}
			catch(Exception ex) {
				Log.logger.error(strings[24]);
			}
		});
		
		JButton btnOpen = new JButton(Messages.format(strings[21]));
		buttonsPanel.add(btnOpen, strings[11]);
		
		JButton btnOpenDir = new JButton(Messages.format(strings[17]));
		buttonsPanel.add(btnOpenDir, strings[0]);
		
		File[] logFiles = Log.getLogFiles(Log.logDirectory, 1);
		// When there are no log files, both open buttons are shown but disabled.
		if(logFiles.length == 0) {
			btnOpen.setEnabled(false);
			btnOpenDir.setEnabled(false);
		}

		if(logFiles.length != 0 || !flag) {
			btnOpen.addActionListener(ev -> FileOpener.open(logFiles[0]));
			btnOpenDir.addActionListener(event -> FileOpener.open(logFiles[0].getParentFile()));
		}
		
		JButton btnCancel = new JButton(Messages.format(strings[25]));
		buttonsPanel.add(btnCancel, strings[14]);
		// Hides the dialog the same way the Escape binding does.
		btnCancel.addActionListener(eve -> setVisible(false));
	}

	public static void main(String[] args) {
	}

	/**
	 * Public so callers can reset the view after the dialog is built.
	 */
	public void scrollToTop() {
        textArea.setCaretPosition(0);
	}
	
	private void closeDialog() {
		setVisible(false);
	}

}
