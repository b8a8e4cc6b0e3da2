/*
 * Builds a Swing configuration panel out of nested MigLayout sub-panels, with every layout
 * constraint and most label texts looked up by index in the static strings array. The static
 * initializer fills that array when the class is initialized, so it is ready before any
 * constructor runs. The constructor lays out, top to bottom: a row of toggle buttons and a
 * checkbox, an etched area with text fields, icon toggles, a text area and a button, a
 * PositionEditor preset to a 3D point, a four-row table, and a row of labels. main only schedules
 * ConfigPanelLauncher on the event dispatch thread.
 */
package unnamed;

import geom.ClipboardItem;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ConfigPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField fourthField;
	private JTextField thirdField;
	private JTextField firstField;
	ConfigPanel self;
	private JTextField secondField;
	private JTable table;

	/**
	 * Create the panel.
	 */
	public ConfigPanel() {
		// Keeps a reference to the panel in the package-visible field self.
		self = this;
		setLayout(new MigLayout(strings[74], strings[50], strings[43]));
		JPanel panel_2 = new JPanel();
		add(panel_2, strings[18]);
		panel_2.setLayout(new MigLayout(strings[26], strings[56], strings[13]));
		JPanel panel_3 = new JPanel();
		// The descriptor is only used later, through descriptorCopy, as a null test; when it is
		// non-null, ObservableHolder.setDefaultKey("") runs after the whole layout is built.
		String descriptor = PropertyDescriptor.describe();
		panel_2.add(panel_3, strings[67]);
		// Toggle buttons here get empty text and are not stored, so no listener is attached to
		// them in this constructor.
		panel_3.add(new JToggleButton(""));
		JPanel panel_4 = new JPanel();
		panel_2.add(panel_4, strings[53]);
		panel_4.setLayout(new MigLayout("", strings[82], strings[57]));
		panel_4.add(new JToggleButton(""), strings[54]);
		panel_4.add(new JToggleButton(""), strings[10]);
		panel_4.add(new JToggleButton(""), strings[68]);
		panel_4.add(new JButton(""), strings[9]);
		panel_2.add(new JCheckBox(strings[44]), strings[65]);
		JPanel panel_5 = new JPanel();
		// With null highlight and shadow colors, EtchedBorder derives both from the component's
		// background.
		panel_5.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel_5, strings[73]);
		panel_5.setLayout(new MigLayout("", strings[52], strings[27]));
		JPanel panel_6 = new JPanel();
		panel_5.add(panel_6, strings[41]);
		panel_6.setLayout(new MigLayout(strings[26], strings[23], strings[35]));
		panel_6.add(new JLabel(strings[47]), strings[66]);
		firstField = new JTextField();
		firstField.setColumns(10);
		panel_6.add(firstField, strings[49]);
		JPanel panel = new JPanel();
		panel_5.add(panel, strings[45]);
		panel.setLayout(new MigLayout(strings[26], strings[63], strings[6]));
		panel.add(new JLabel(strings[2]), strings[55]);
		secondField = new JTextField();
		secondField.setColumns(10);
		String descriptorCopy = descriptor;
		panel.add(secondField, strings[48]);
		JPanel panel_1 = new JPanel();
		panel_5.add(panel_1, strings[38]);
		panel_1.setLayout(new MigLayout(strings[26], strings[63], strings[64]));
		JPanel panel_7 = new JPanel();
		panel_1.add(panel_7, strings[39]);
		panel_7.setLayout(new MigLayout(strings[26], strings[32], strings[14]));
		panel_7.add(new JLabel(strings[0]), strings[61]);
		// The next settings clear margin, border, focus ring and content fill so that only the
		// icon is drawn; the icon switches to the selected icon while the toggle is pressed.
		JToggleButton fourthFieldToggle = new JToggleButton("");
		panel_7.add(fourthFieldToggle, strings[15]);
		fourthFieldToggle.setHorizontalTextPosition(SwingConstants.LEFT);
		fourthFieldToggle.setHorizontalAlignment(SwingConstants.RIGHT);
		fourthFieldToggle.setMargin(new Insets(0, 0, 0, 0));
		fourthFieldToggle.setBorderPainted(false);
		fourthFieldToggle.setFocusPainted(false);
		fourthFieldToggle.setContentAreaFilled(false);
		fourthFieldToggle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		fourthFieldToggle.setIcon(IconLoader.loadIconFromParts(strings[33], strings[70], 16));
		fourthFieldToggle.setSelectedIcon(IconLoader.loadIconFromParts(strings[19], strings[78], 16));
		fourthField = new JTextField();
		panel_1.add(fourthField, strings[58]);
		fourthField.setColumns(10);
		JPanel panel_8 = new JPanel();
		panel_5.add(panel_8, strings[80]);
		panel_8.setLayout(new MigLayout(strings[26], strings[63], strings[77]));
		JPanel panel_9 = new JPanel();
		panel_8.add(panel_9, strings[39]);
		panel_9.setLayout(new MigLayout(strings[26], strings[16], strings[60]));
		JLabel lblIcon = new JLabel(strings[28]);
		lblIcon.setHorizontalAlignment(SwingConstants.LEFT);
		panel_9.add(lblIcon, strings[1]);
		// Styled the same way as fourthFieldToggle, but with its own pair of icons and no
		// neighbouring text field in its sub-panel.
		JToggleButton iconToggle = new JToggleButton("");
		panel_9.add(iconToggle, strings[24]);
		iconToggle.setMargin(new Insets(0, 0, 0, 0));
		iconToggle.setHorizontalTextPosition(SwingConstants.LEFT);
		iconToggle.setHorizontalAlignment(SwingConstants.RIGHT);
		iconToggle.setFocusPainted(false);
		iconToggle.setContentAreaFilled(false);
		iconToggle.setBorderPainted(false);
		iconToggle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		iconToggle.setIcon(IconLoader.loadIconFromParts(strings[19], strings[36], 16));
		iconToggle.setSelectedIcon(IconLoader.loadIconFromParts(strings[19], strings[11], 16));
		// The text area is not wrapped in a scroll pane, so its size comes from its text and the
		// MigLayout constraint.
		JTextArea textArea = new JTextArea();
		textArea.setText(strings[51]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_8.add(textArea, strings[58]);
		JPanel panel_4444 = new JPanel();
		panel_5.add(panel_4444, strings[75]);
		panel_4444.setLayout(new MigLayout(strings[26], strings[63], strings[21]));
		JLabel label = new JLabel(strings[3]);
		panel_4444.add(label, strings[34]);
		thirdField = new JTextField();
		thirdField.setColumns(10);
		panel_4444.add(thirdField, strings[25]);
		panel_4444.add(new JButton(strings[62]), strings[81]);
		JPanel panel_33 = new JPanel();
		add(panel_33, strings[37]);
		panel_33.setLayout(new MigLayout("", strings[63], strings[6]));
		panel_33.add(new JLabel(strings[79]), strings[4]);
		// The editor gets the shared Messages.instance, false, POSITION3, ENABLED and a null last
		// argument.
		PositionEditor positionEditor = new PositionEditor(Messages.instance, false, PositionKind.POSITION3, Availability.ENABLED, null);
		panel_33.add(positionEditor, strings[58]);
		// The Point3 is cast to ClipboardItem to match setValue; these fixed coordinates are shown
		// until the user edits them.
		positionEditor.setValue((ClipboardItem) new geom.Point3(500480.123, 600879.345, 7000.678));
		JPanel panel_11 = new JPanel();
		add(panel_11, strings[42]);
		panel_11.setLayout(new MigLayout("", strings[52], strings[52]));
		JScrollPane scrollPane = new JScrollPane();
		panel_11.add(scrollPane, strings[39]);
		table = new JTable();
		// Single selection combined with cell selection lets exactly one cell be selected at a
		// time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// The model receives this panel plus four rows of five columns; only the first row's last
		// cell starts as an empty string, all other cells are null.
		table.setModel(
				new ConfigTableModel(this, new Object[][] { { null, null, null, null, "" }, { null, null, null, null, null, },
						{ null, null, null, null, null, }, { null, null, null, null, null, }, },
						new String[] { strings[29], strings[46], strings[69], strings[40], strings[59] }));
		// Equal preferred, min and max widths pin column 0 at 25 pixels; column 4 is held between
		// 25 and 40 and cannot be resized, and column 3 keeps the defaults.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		// Putting the table in the scroll pane's viewport lets JTable install its header as the
		// scroll pane's column header.
		scrollPane.setViewportView(table);
		JPanel panel_10 = new JPanel();
		add(panel_10, strings[72]);
		panel_10.setLayout(new MigLayout("", strings[76], strings[20]));
		panel_10.add(new JLabel(strings[12]), strings[4]);
		panel_10.add(new JLabel(strings[7]), strings[71]);
		panel_10.add(new JLabel(strings[8]), strings[5]);
		panel_10.add(new JLabel(strings[30]), strings[31]);
		panel_10.add(new JLabel(strings[17]), strings[22]);
		if (descriptorCopy != null) {
			ObservableHolder.setDefaultKey("");
		}
	}

	public static void main(String[] args) {
		// invokeLater returns at once; the launcher runs later on the AWT event dispatch thread,
		// where Swing components are meant to be created.
		EventQueue.invokeLater(new ConfigPanelLauncher());
	}
	/**
	 * Set to 400 only after the string table has been built.
	 */
	private static int limit;
	/**
	 * Holds 83 entries, filled in order by the static block below.
	 */
	private static final String[] strings;
	static {
		// Two length-prefixed blocks; each chunk is XOR-masked with the block's base key
		String[] decoded = new String[83];
		// Index of the next free slot; each decoded chunk is stored there and the index then
		// advances.
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// '\b' is 8, the length of the first chunk, which has no length prefix; every later chunk
		// length is read from the char that precedes it.
		char chunkLength = '\b';
		int base = 48;
		boolean lastBlock = false;
		// Starting at -1 makes the pos++ at the loop top land on 0 for the first chunk; later it
		// steps past the length char.
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// Masks repeat every seven chars; e.g. j=0 with base 48 and mask 94 XORs the char
				// with 48^94 = 110, and j=7 reuses mask 94.
				switch (j % 7) {
					case 0:
						mask = 94;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 16;
						break;
					case 3:
						mask = 46;
						break;
					case 4:
						mask = 92;
						break;
					case 5:
						mask = 11;
						break;
					default:
						mask = 20;
						break;
				}
				chars[j] = (char) (chars[j] ^ (base ^ mask));
				j++;
			} while (j < chars.length);
			// Interning makes equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// While data remains, the char at pos is the next chunk's length; once data runs out,
			// the loop either switches to the second block or stops.
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// The second block starts with a 21-char chunk, uses base key 92 and sets lastBlock so
			// that the loop ends when this block runs out.
			data = "";
			dataLength = data.length();
			chunkLength = '\u0015';
			base = 92;
			lastBlock = true;
			pos = -1;
		}
		strings = decoded;
		limit = 400;
	}
	
}
