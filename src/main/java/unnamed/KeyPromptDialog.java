/*
 * Builds a modal dialog that lets the user pick a ConnectMode and then shows either a key-entry
 * row or a query row for that mode. The selector's action listener stores the chosen mode and
 * calls updateVisibility, which swaps the visible panel, disables OK and repacks the window. OK
 * records OK_OPTION and, in ENTER_KEY mode, copies the key text. The Cancel button and the Escape
 * key both record CANCEL_OPTION. Every label, layout constraint, font name and icon name is read
 * from a string table that a static initializer fills once, when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class KeyPromptDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until the first updateVisibility call or combo selection; after that it follows
	 * the combo's selected item.
	 */
	private ConnectMode mode = null;

	/**
	 * Dialog result (0=OK, 2=Cancel).
	 */
	private int result = 2;

	private JPanel typePanel;           // Contains mode selector

	private MainPanel contentPanel;
	private JPanel buttonPanel;
	private JPanel centerPanel;
	private JPanel enterKeyPanel;       // Enter key mode
	private JPanel queryPanel;          // Query mode
	private JComboBox<ConnectMode> modeBox;
	/**
	 * Key entry field.
	 */
	JTextField keyField;
	private static final String keyName;
	/**
	 * Changed only by confirm() in ENTER_KEY mode, so otherwise the caller reads the initial
	 * value.
	 */
	private String enteredKey = "";

	/**
	 * Shared with the Escape binding so that Escape and the Cancel button end in the same cancel()
	 * call.
	 */
	ActionListener cancelListener = event -> cancel();
	private JTextField hostField;
	private JTextField portField;
	JButton okButton;

	/**
	 * Compare against JOptionPane.OK_OPTION or CANCEL_OPTION once setVisible(true) has returned.
	 */
	public int getResult()
	{
		return result;
	}

	public String getEnteredKey()
	{
		return enteredKey;
	}

	/**
	 * Create the key prompt.
	 *
	 * @param parent Parent window
	 */
	public KeyPromptDialog(Window parent)
	{
		// Application modality makes setVisible(true) block the caller until confirm() or cancel()
		// hides the dialog.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		// The order matters: updateVisibility dereferences the panels and okButton that
		// buildContent creates.
		configureWindow(parent);
		buildContent();
		updateVisibility();
	}

	private void configureWindow(Window parent)
	{
		setResizable(false);            // Disable resize box

		KeyStroke kStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW fires no matter which child component has focus.
		rootPane.registerKeyboardAction(cancelListener, kStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Set window icon
		BufferedImage trustIcon = IconLoader.loadImage(strings[41]);
		// A missing icon is tolerated and leaves the default frame icon.
		if(trustIcon != null) setIconImage(trustIcon);
		addWindowListener(new DialogWindowListener3(this));
		// Configure window frame

		setTitle(Messages.get(strings[33], new Object[0]));
		setSize(509, 339);
		getContentPane().setLayout(new MigLayout("", strings[36], strings[47]));

		contentPanel = new MainPanel(null);
		getContentPane().add(contentPanel, strings[57]);

		setLocationRelativeTo(parent);     // Center on parent window
		// pack replaces the fixed size set above with the preferred size, and updateVisibility
		// packs again later.
		pack();                                 // Calculate basic form size
	}

	/**
	 * Create dialog content.
	 */
	private void buildContent()
	{
		// Center panel (frames three different forms)
		centerPanel = new JPanel();
		centerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		// Holds the type row plus both mode panels, and visibility decides which mode panel shows.
		getContentPane().add(centerPanel, strings[15]);
		centerPanel.setLayout(new MigLayout("", strings[37], strings[58]));

		// Build rows
		buildTypeRow();
		buildButtons();
		getContentPane().add(buttonPanel, strings[9]);

		// Set default button to OK
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Create type row.
	 */
	private void buildTypeRow()
	{
		typePanel = new JPanel();
		centerPanel.add(typePanel, strings[20]);
		typePanel.setLayout(new MigLayout(strings[22], strings[50], strings[17]));

		// Row label
		JLabel typeLabel = new JLabel(Messages.get(strings[21], new Object[0]));
		typePanel.add(typeLabel, strings[42]);

		// Combobox with mode options
		modeBox = new JComboBox<>();
		// Runs on every selection and keeps mode in step with the combo before the panels are
		// swapped.
		modeBox.addActionListener(event -> {
			mode = (ConnectMode) modeBox.getSelectedItem();
			updateVisibility();
		});

		// DefaultComboBoxModel selects the first constant, so a mode exists before the user picks
		// one.
		modeBox.setModel(new DefaultComboBoxModel<>(ConnectMode.values()));
		typePanel.add(modeBox, strings[4]);

		// Carry on creating component rows
		buildEnterKeyRow();
		// Both mode panels are always added, and updateVisibility hides the one that does not
		// apply.
		centerPanel.add(enterKeyPanel, strings[14]);
		buildQueryRow();
		centerPanel.add(queryPanel, strings[1]);
	}

	/**
	 * Create Enter Key row.
	 */
	private void buildEnterKeyRow()
	{
		enterKeyPanel = new JPanel();
		enterKeyPanel.setLayout(new MigLayout("", strings[49], strings[48]));

		JLabel keyLabel = new JLabel(Messages.get(strings[6], new Object[0]));
		enterKeyPanel.add(keyLabel, strings[46]);
		keyField = new JTextField();
		keyField.addFocusListener(new KeyFieldFocusListener(this));
		keyField.getDocument().addDocumentListener(new KeyFieldDocumentListener(this));
		keyField.setHorizontalAlignment(SwingConstants.CENTER);
		keyField.setText(strings[54]);
		keyField.setFont(new Font(strings[56], Font.PLAIN, 11));
		enterKeyPanel.add(keyField, strings[7]);
		keyField.setColumns(10);
	}

	/**
	 * Create Query Server row.
	 */
	private void buildQueryRow()
	{
		queryPanel = new JPanel();
		queryPanel.setLayout(new MigLayout("", strings[34], strings[10]));
		JLabel hostLabel = new JLabel(Messages.get(strings[2], new Object[0]));
		queryPanel.add(hostLabel, strings[23]);
		hostField = new JTextField();
		queryPanel.add(hostField, strings[45]);
		hostField.setColumns(10);
		JLabel portLabel = new JLabel(strings[8]);
		queryPanel.add(portLabel, strings[19]);
		portField = new JTextField();
		portField.setHorizontalAlignment(SwingConstants.CENTER);
		portField.setText(strings[12]);
		portField.setColumns(10);
		queryPanel.add(portField, strings[55]);
		JLabel companyLabel = new JLabel(Messages.get(strings[0], new Object[0]));
		queryPanel.add(companyLabel, strings[26]);
		JLabel countryLabel = new JLabel(Messages.get(strings[53], new Object[0]));
		queryPanel.add(countryLabel, strings[38]);
		JComboBox<Object> comboBox = new JComboBox<>();
		queryPanel.add(comboBox, strings[30]);
		JLabel emailLabel = new JLabel(Messages.get(strings[25], new Object[0]));
		queryPanel.add(emailLabel, strings[44]);
		JComboBox<Object> comboBox_1 = new JComboBox<>();
		queryPanel.add(comboBox_1, strings[5]);
	}

	/**
	 * Create OK and Cancel buttons.
	 */
	private void buildButtons()
	{
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout(strings[35], strings[29], strings[32]));

		JPanel buttonContainer = new JPanel();
		buttonPanel.add(buttonContainer, strings[51]);
		buttonContainer.setLayout(new MigLayout(strings[22], strings[28], strings[3]));

		String iconDir = strings[31];

		JButton cancelButton = new JButton(Messages.get(strings[52], new Object[0]));
		cancelButton.setActionCommand(strings[13]);
		cancelButton.setIcon(IconLoader.loadIconFromParts(iconDir, strings[11], 16));
		cancelButton.addActionListener(event -> cancel());
		buttonContainer.add(cancelButton, strings[27]);

		okButton = new JButton(Messages.get(strings[16], new Object[0]));
		okButton.setFont(new Font(strings[24], Font.BOLD, 11));
		okButton.setActionCommand(strings[40]);
		okButton.setIcon(IconLoader.loadIconFromParts(iconDir, strings[43], 16));
		okButton.addActionListener(event -> confirm());
		buttonContainer.add(okButton, strings[18]);
	}

	/**
	 * Set component visibilities based on mode.
	 */
	private void updateVisibility()
	{
		// Both mode panels are hidden first, so at most one is shown after the checks below.
		enterKeyPanel.setVisible(false);
		queryPanel.setVisible(false);
		typePanel.setVisible(true);

		// On the constructor's call mode is still null, so it takes the combo's current selection.
		if(mode == null) mode = (ConnectMode) modeBox.getSelectedItem();
		// OK is disabled on every mode change, and nothing in this method enables it again.
		okButton.setEnabled(false);
		enterKeyPanel.setVisible(mode == ConnectMode.ENTER_KEY);
		queryPanel.setVisible(mode == ConnectMode.QUERY_SERVER);

		if(mode == ConnectMode.QUERY_SERVER)
		{
			// In QUERY_SERVER mode every child of the query panel is disabled, labels included.
			for(Component c : queryPanel.getComponents()) c.setEnabled(false);
		}

		// The dialog is repacked so the window fits whichever panel is now visible.
		pack();                 // Scale to fit size after showing component
	}

	private void confirm()
	{
		// The result is set before hiding so that it is in place when the modal setVisible(true)
		// returns.
		result = JOptionPane.OK_OPTION;
		setVisible(false);
		// In QUERY_SERVER mode the key field is ignored and enteredKey is left as it was.
		if(mode == ConnectMode.ENTER_KEY) enteredKey = keyField.getText();
	}

	/**
	 * Package-private so listener objects built with this dialog can call it.
	 */
	final void cancel()
	{
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}

	/**
	 * Filled once in the static block, and each UI text and constraint is read from it by index.
	 */
	private static final String[] strings;

	static
	{
		// Decode the packed string table (two parts, each with its own key)
		String[] decoded = new String[59];
		// This is the index of the next free slot in decoded.
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// The first chunk's length is a constant here, and each later length is read from the
		// encoded text.
		char chunkLength = ',';
		// Starts at -1 because the pos++ at the top of the loop steps over each length character.
		int pos = -1;
		int key = 57;
		boolean secondPart = false;
		while(true)
		{
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do
			{
				int mask;
				// The mask cycles with period seven over the position inside the chunk, and it is
				// combined with the current part's key.
				switch(n % 7)
				{
					case 0:
						mask = 40;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 53;
						break;
					case 4:
						mask = 122;
						break;
					case 5:
						mask = 8;
						break;
					default:
						mask = 120;
						break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
			}
			while(++n < chars.length);

			// Each chunk becomes one interned table entry, in order.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if(pos < encodedLength)
			{
				// The character right after a chunk gives the next chunk's length.
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// The loop ends only when the second part runs out.
			if(secondPart) break;

			// Switch to the second part
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\r';
			pos = -1;
			key = 89;
			secondPart = true;
		}
		strings = decoded;
		// Assigned here because a static final field can only be set after the table exists.
		keyName = strings[39];
	}
}
