package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class BaseEntryPanel extends JFrame implements KeyHandler, MouseListener {

	public static void main(String[] args) {

		EventQueue.invokeLater(new AppLauncher4());

	}

	public Project2 getSession() {

		return session;

	}

	public void setSession(Project2 session) {

		this.session = session;

	}

	public HashMap<String, Account> getRecords() {

		return recordsByKey;

	}

	public ArrayList<AccountGroup> getEntries() {

		ArrayList<AccountGroup> result;

		result = this.session.getAccountGroups();

		return result;

	}

	private JPanel contentPanel;
	private JTextField filterField;
	protected JTable table;
	protected Project2 session;
	protected Workspace3 dataStore;
	protected DefaultTableModel tableModel;
	protected MainFrame4 manager;
	protected AccountGroup ledger;
	protected Account account;
	protected HashMap<String, Account> recordsByKey;
	protected JComboBox typeBox;
	protected JTextField titleField;
	protected DateTimeDialog startPicker;
	protected DateTimeDialog endPicker;
	protected JTextField noteField;
	protected JPanel buttonPanel;
	protected JPanel inputGroup;
	protected JPanel detailGroup;
	protected JPanel tableGroup;
	protected JScrollPane tableScroll;
	protected JPanel formPanel;
	private JScrollPane scrollPane;
	protected JCheckBox repeatBox;
	private static ObservableHolder[] hooks;

	public BaseEntryPanel(String title, MainFrame4 manager, Account account) {

		super();

		this.session = null;
		this.dataStore = null;
		this.recordsByKey = new HashMap<String, Account>();
		this.buttonPanel = new JPanel();

		this.manager = manager;
		this.session = this.manager.getController();
		this.dataStore = this.session.getSettings();

		this.account = account;

		if (this.account != null) {

			this.ledger = (AccountGroup) this.account.getBase();

		}

		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		this.contentPanel = new JPanel();
		scrollPane = new JScrollPane(this.contentPanel);
		setContentPane(scrollPane);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		String[] strings = BaseEntryPanel.strings;
		contentPanel.setLayout(new MigLayout("", strings[21], strings[46]));

		if (ledger != null) {

			// Start and End date picker dialogs
			this.startPicker = new DateTimeDialog(2, this.ledger.getCalendar().getTime(), false);
			this.endPicker = new DateTimeDialog(2, this.ledger.getCalendar().getTime(), false);

		} else {

			// Start and End date picker dialogs
			this.startPicker = new DateTimeDialog(2, false);
			this.endPicker = new DateTimeDialog(2, false);

		}

		this.formPanel = new JPanel();
		contentPanel.add(formPanel, strings[47]);
		formPanel.setLayout(new MigLayout("", strings[21], strings[41]));

		inputGroup = new JPanel();
		inputGroup.setLayout(new MigLayout("", strings[21], strings[41]));
		inputGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				strings[59], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		formPanel.add(inputGroup, strings[24]);

		detailGroup = new JPanel();
		detailGroup.setLayout(new MigLayout("", strings[21], strings[41]));
		detailGroup
				.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
						strings[1], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		formPanel.add(detailGroup, strings[57]);

		tableGroup = new JPanel();
		tableGroup.setLayout(new MigLayout("", strings[21], strings[41]));
		tableGroup
				.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
						strings[14], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		tableScroll = new JScrollPane();
		tableGroup.add(tableScroll, strings[24]);
		formPanel.add(tableGroup, strings[8]);

		this.buttonPanel.setLayout(new MigLayout("", strings[66], strings[53]));
		contentPanel.add(buttonPanel, strings[37]);

		this.addWindowFocusListener(new KeyListeningFrameFocusListener(this, this.session));

		validate();
		repaint(50);

	}

	public void buildUi() {

		buildInputs();
		buildButtons();

	}

	// ====================================================================================
	// Inputs
	// ====================================================================================

	protected void buildInputs() {

		buildTitleInput();
		buildDetailsInput();
		buildTable();

	}

	protected void buildTitleInput() {

		String[] strings = BaseEntryPanel.strings;
		JLabel titleLabel = new JLabel(strings[16]);
		inputGroup.add(titleLabel, strings[17]);

		this.titleField = new JTextField();
		this.titleField.setText(this.account != null ? this.account.getName() : "");
		inputGroup.add(this.titleField, strings[67]);
		this.titleField.setColumns(10);

	}

	protected void buildDetailsInput() {

		String[] strings = BaseEntryPanel.strings;
		JLabel messageLabel = new JLabel(strings[49]);
		detailGroup.add(messageLabel, strings[7]);

		this.noteField = new JTextField();
		this.noteField.setText("");
		detailGroup.add(this.noteField, strings[70]);
		this.noteField.setColumns(10);

		JPanel dateRow = new JPanel();
		dateRow.setLayout(new MigLayout("", strings[3], strings[65]));

		JLabel startLabel = new JLabel(strings[10]);
		detailGroup.add(startLabel, strings[40]);

		this.repeatBox = new JCheckBox(strings[50], true);
		detailGroup.add(this.repeatBox, strings[43]);

		ToggleListener toggleHandler = new ToggleListener(this, dateRow);
		this.repeatBox.addActionListener(toggleHandler);

		JButton startButton = new JButton(strings[55]);
		startButton.addActionListener(e -> {

			this.startPicker.setVisible(true);

		});
		dateRow.add(startButton, strings[28]);

		JButton endButton = new JButton(strings[45]);
		endButton.addActionListener(e -> {

			this.endPicker.setVisible(true);

		});
		dateRow.add(endButton, strings[34]);

		JButton addButton = new JButton(strings[30]);
		addButton.addActionListener(e -> {

			String recordText = this.noteField.getText();
			boolean recurring = this.repeatBox.isSelected();

			Date fromDate = this.startPicker.getDate();
			Date toDate = this.endPicker.getDate();

			// Start to End difference
			long difference = toDate.getTime() - fromDate.getTime();

			Transaction transaction = new Transaction(
					Integer.toString(this.account.getTransactions().size() + 1), recordText,
					this.account.getCalendar().getTimeInMillis(), recurring,
					fromDate.getTime(), toDate.getTime());

			this.account.getTransactions().add(transaction);

			this.tableModel.addRow(new Object[] {

					transaction.getId(), transaction.getText(),
					AmountFormat.format(transaction.getAmount()), TimeUtils.formatDateWith(

							new Date(transaction.getStartTime()), strings[4]),
					TimeUtils.formatDateWith(

							new Date(transaction.getEndTime()), strings[4])

			});

		});
		addButton.setEnabled(this.account != null);
		detailGroup.add(addButton, strings[71]);

		JSeparator sep = new JSeparator();
		detailGroup.add(sep, strings[56]);

		JSeparator sep2 = new JSeparator();
		detailGroup.add(sep2, strings[48]);

	}

	protected void buildTable() {

		Object[] columnNames = getColumnNames();

		this.tableModel = new EntryTableModel(this, null, columnNames);

		loadRows();

		this.table = new EntryTable(this, this.tableModel);
		this.tableScroll.setViewportView(this.table);

		attachListeners();

	}

	protected void attachListeners() {

		this.table.addMouseListener(new TableMouseListener(this));

	}

	protected void loadRows() {

		if (this.account != null && this.account.getTransactions().size() > 0) {

			for (Transaction transaction : this.account.getTransactions()) {

				this.tableModel.addRow(new Object[] {

						transaction.getId(), transaction.getText(), AmountFormat.format(transaction.getAmount()),
						TimeUtils.formatDateWith(

								new Date(transaction.getStartTime()), BaseEntryPanel.strings[51]),
						TimeUtils.formatDateWith(

								new Date(transaction.getEndTime()), BaseEntryPanel.strings[4])

				});

			}

		}

	}

	protected Object[] getColumnNames() {

		String[] strings = BaseEntryPanel.strings;
		Object[] columnNames = new Object[] {

				strings[20], strings[22], strings[5],
				strings[23], strings[29]

		};
		return columnNames;

	}

	// ====================================================================================
	// Buttons
	// ====================================================================================

	protected void buildButtons() {

		contentPanel.add(buttonPanel, strings[18]);

		buildBottomButtons();
		buildExtraButton();

	}

	protected void buildBottomButtons() {

		String[] strings = BaseEntryPanel.strings;
		JButton okButton = new JButton(strings[62]);
		okButton.addActionListener(e -> {

			this.setVisible(false);

		});
		buttonPanel.add(okButton, strings[27]);

		JButton cancelButton = new JButton(strings[2]);
		cancelButton.addActionListener(e -> {

			this.setVisible(false);

		});
		buttonPanel.add(cancelButton, strings[63]);

	}

	private void buildExtraButton() {

		String text = "";
		String buttonText = "";
		int size = 32;
		String[] strings = BaseEntryPanel.strings;
		String name = strings[54];
		String menuText = name;
		String extraText = name;
		String toolText = name;
		String imageText = name;
		String resourceName = strings[11];
		String toolTip = null;

		Messages help = new Messages(null, buildDescription());

		ButtonHandler toolHandler = new ButtonHandler(this, text);

		JButton button = ButtonFactory.createButton(null, extraText, imageText, toolText, menuText, resourceName,
				toolTip, toolHandler, help, size);

		button.setSelected(false);
		buttonPanel.add(button, strings[13]);

	}

	public String buildDescription() {

		String[] strings = BaseEntryPanel.strings;
		String shortcut = strings[68];
		String description = strings[64];

		description += strings[33];

		if (shortcut != null) {

			description += (strings[72] + shortcut + strings[9]);

		}

		description += (strings[6] + strings[44]);
		description += (strings[38] + strings[36]);
		description += (strings[60] + strings[31]);
		description += (strings[39] + strings[35]);
		description += (strings[19] + strings[52]);
		description += (strings[69] + strings[35] + strings[61]);
		description += (strings[12] + strings[42] + strings[35]);
		description += (strings[15] + strings[0] + strings[35]);
		description += (strings[32] + strings[25] + strings[35] + strings[58]);
		description += (strings[26]);

		return description;

	}

	@Override
	public boolean isKeyConsumed(KeyEvent e) {

		boolean result = false;

		switch (e.getKeyCode()) {

		case KeyEvent.VK_CONTROL:

			result = true;
			break;

		default:

			result = true;
			break;

		}

		return result;

	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	public static void setHooks(ObservableHolder[] hooks) {
		BaseEntryPanel.hooks = hooks;
	}

	public static ObservableHolder[] getHooks() {
		return hooks;
	}

	private static final String[] strings;

	static {

		// Decodes the string table; each chunk is XOR-ed with its part key and a position mask
		String[] decoded = new String[73];
		int count = 0;

		setHooks(null);

		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '`';
		int position = -1;
		int partKey = 77;
		boolean lastPart = false;

		while (true) {

			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();

			int index = 0;
			do {

				int mask;
				switch (index % 7) {

				case 0:

					mask = 50;
					break;

				case 1:

					mask = 92;
					break;

				case 2:

					mask = 76;
					break;

				case 3:

					mask = 107;
					break;

				case 4:

					mask = 24;
					break;

				case 5:

					mask = 72;
					break;

				default:

					mask = 43;
					break;

				}

				chars[index] = (char) (chars[index] ^ (partKey ^ mask));
				index++;

			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			position += chunkLength;
			if (position < encodedLength) {

				chunkLength = encoded.charAt(position);
				continue;

			}

			if (lastPart) {
				break;
			}

			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u000e';
			position = -1;
			partKey = 66;
			lastPart = true;

		}

		strings = decoded;

	}
}
