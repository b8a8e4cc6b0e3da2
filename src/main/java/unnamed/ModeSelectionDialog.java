/*
 * A modal dialog that lets the user pick one of two modes with a pair of grouped radio buttons and
 * reports the choice to the code that opened it. Selecting either radio rebuilds a text log that
 * lists the titles of the enabled CheckType values, then those of the disabled ones. The confirm
 * button (also reached with Enter) and the exit button or Escape both end in setVisible(false),
 * which lets the caller continue and read getResult() and getMode(). Labels, fonts, resource paths
 * and layout constraints are looked up by index in the strings table, which is built once when the
 * class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class ModeSelectionDialog extends JDialog {

	private static final long serialVersionUID = -1385175209613859822L;
	public Style defaultStyle;
	public Style baseStyle;
	public Style errorStyle;
	JRadioButton standardRadio;
	JRadioButton advancedRadio;
	private JPanel buttonsPanel;
	private JPanel optionsPanel;
	private HeaderPanel2 headerPanel;
	private JButton confirmButton;
	/**
	 * Stays CANCEL_OPTION unless confirmSelection runs, so leaving by Escape or the exit button
	 * reports a cancel.
	 */
	public int result = JOptionPane.CANCEL_OPTION;
	private final ButtonGroup modeGroup = new ButtonGroup();
	public String selection = "";
	/**
	 * Holds the mode passed to the constructor until a confirm overwrites it, so after a cancel
	 * getMode returns initialMode.
	 */
	private EdfMode mode = EdfMode.UNDEFINED;
	ActionListener escapeListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	};
	private JTextPane logPane;
	private JScrollPane logScroll;

	public ModeSelectionDialog(JDialog owner, final EdfMode initialMode) {
		super(owner, ModalityType.APPLICATION_MODAL);
		// Escape anywhere in the focused window runs cancel, the same as the exit button.
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0);
		rootPane.registerKeyboardAction(escapeListener, escapeKeyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ModeSelectionDialog.class.getResource(strings[22])));
		mode = initialMode;
		addWindowListener(new WindowCloseListener2(this));
		setTitle(strings[26]);
		setSize(380, 407);
		getContentPane().setLayout(new MigLayout("", strings[39], strings[36]));

		headerPanel = new HeaderPanel2();
		getContentPane().add(headerPanel, strings[3]);

		optionsPanel = new JPanel();
		optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
				null));
		getContentPane().add(optionsPanel, strings[13]);
		optionsPanel.setLayout(new MigLayout("", strings[25], strings[14]));

		standardRadio = new JRadioButton(strings[41]);
		standardRadio.setFont(new Font(strings[11], Font.PLAIN, 12));
		standardRadio.addActionListener(e -> refreshLog());
		modeGroup.add(standardRadio);
		// The standard option starts selected, so confirming without touching the radios yields
		// EDFSTANDARD; the log keeps its initial text until a radio fires.
		standardRadio.setSelected(true);
		optionsPanel.add(standardRadio, strings[34]);

		advancedRadio = new JRadioButton(strings[33]);
		advancedRadio.setFont(new Font(strings[28], Font.PLAIN, 12));
		advancedRadio.addActionListener(e -> refreshLog());
		modeGroup.add(advancedRadio);
		optionsPanel.add(advancedRadio, strings[29]);

		buttonsPanel = new JPanel();
		buttonsPanel.setBorder(null);
		getContentPane().add(buttonsPanel, strings[9]);

		buttonsPanel.setLayout(new MigLayout(strings[7], strings[5], strings[1]));

		JPanel pnlActions = new JPanel();
		buttonsPanel.add(pnlActions, strings[30]);
		pnlActions
				.setLayout(new MigLayout(strings[6], strings[15], strings[24]));
		JButton exitButton = new JButton(strings[18]);
		exitButton.setActionCommand(strings[16]);
		exitButton.setIcon(IconLoader.loadIconFromParts(strings[31], strings[32], 16));
		exitButton.addActionListener(e -> cancel());

		pnlActions.add(exitButton, strings[40]);

		confirmButton = new JButton(strings[37]);
		confirmButton.setFont(new Font(strings[28], Font.BOLD, 11));
		confirmButton.setActionCommand(strings[23]);
		confirmButton.setIcon(IconLoader.loadIconFromParts(strings[4], strings[17], 16));

		confirmButton.addActionListener(e -> confirmSelection());

		// As the root pane's default button, Enter triggers confirmSelection.
		getRootPane().setDefaultButton(confirmButton);
		pnlActions.add(confirmButton, strings[2]);

		logScroll = new JScrollPane();
		getContentPane().add(logScroll, strings[19]);

		logPane = new JTextPane();
		logScroll.setViewportView(logPane);
		this.logPane.setText(strings[35]);

		pack();
		setLocationRelativeTo(owner);
		// The styles are built after pack, once the text pane exists; errorStyle inherits
		// baseStyle's font family and adds a red foreground.
		defaultStyle = logPane.getStyle(strings[20]);
		baseStyle = logPane.addStyle(strings[0], defaultStyle);
		StyleConstants.setFontFamily(baseStyle, strings[10]);
		errorStyle = logPane.addStyle(strings[27], baseStyle);
		StyleConstants.setForeground(errorStyle, Color.RED);
	}

	/**
	 * Clears the log and rewrites it in two groups: the titles of the CheckType values whose
	 * isEnabled is true, one per line, a blank line, then the titles of the others. A failed clear
	 * is only logged at debug level, and the appends still run.
	 */
	final void refreshLog() {
		Document doc = logPane.getDocument();
		try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
			Log.logger.debug(Log.stackTraceOf(e));
		}
		appendText(strings[42]);
		appendText(strings[21]);
		for (CheckType ct : CheckType.values()) {
			if (ct.isEnabled()) {
				appendText(ct.getTitle() + "\n");
			}
		}
		appendText("\n");
		appendText(strings[8]);
		appendText(strings[38]);
		for (CheckType ct : CheckType.values()) {
			if (!ct.isEnabled()) {
				appendText(ct.getTitle() + "\n");
			}
		}
		confirmButton.setEnabled(true);
	}

	/**
	 * Inserts at the end by moving the caret there and replacing the empty selection, then scrolls
	 * so the end stays visible; modelToView can return null before the pane is laid out, hence the
	 * null check.
	 */
	public void appendText(String text) {
		try {
			Document doc = logPane.getDocument();
			logPane.setCaretPosition(doc.getLength());
			logPane.replaceSelection(text);
			Rectangle visible = logPane.modelToView(doc.getLength());
			if (visible != null) {
				logPane.scrollRectToVisible(visible);
			}
		} catch (BadLocationException e) {
			System.out.println(strings[12] + e);
		}
	}

	/**
	 * Records OK and the chosen mode: EDFSTANDARD when the standard radio is selected, otherwise
	 * EDFAVANCEE. The selection field is reset to an empty string.
	 */
	private void confirmSelection() {
		result = JOptionPane.OK_OPTION;
		this.setVisible(false);
		selection = "";
		mode = standardRadio.isSelected() ? EdfMode.EDFSTANDARD
				: EdfMode.EDFAVANCEE;
	}

	final void cancel() {
		result = JOptionPane.CANCEL_OPTION;
		this.setVisible(false);
	}

	public int getResult() {
		return result;
	}

	public EdfMode getMode() {
		return mode;
	}
	/**
	 * Read by fixed index throughout the class and filled by the static block that follows.
	 */
	private static final String[] strings;
	static {
		// Packed parts: each part is preceded by its length character, the first part of each chunk excepted
		String[] t = new String[43];
		int[] mask = { 58, 28, 54, 42, 32, 113, 26 };
		int i = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 6;
		int pos = -1;
		int key = 3;
		boolean secondChunk = false;
		// Each pass cuts one part from the packed text, XORs each char with key ^ mask[j % 7], and
		// interns the result. The char right after a part gives the next part's length. When the
		// first chunk is used up, the loop starts over once on a second chunk with its own first
		// length and key, then stops.
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				// With key 3 and mask[0] 58, the first char of each part is XORed with 3 ^ 58 =
				// 57; the mask repeats every seven chars.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			t[i++] = new String(chars).intern();
			// Moves past the part, so pos now points at the next length char; the pos++ at the top
			// of the loop steps over it.
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (secondChunk) {
				break;
			}
			secondChunk = true;
			packed = "";
			packedLength = packed.length();
			partLength = 14;
			pos = -1;
			key = 69;
		}
		strings = t;
	}

}
