/*
 * Builds a window for editing one entry of a project: a caption field, input fields for one
 * balance (position, angle, side, time, note), and a table listing the entry's balances. The add
 * button parses the inputs and appends a Balance to the entry and a matching display row to the
 * table. Save commits the entry and stores it through the project, while cancel only hides the
 * window. Every label, border title and layout constraint is looked up by index in the static
 * strings array, which is filled once when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import geom.Vector3;
import net.miginfocom.swing.MigLayout;

public class EntryEditorFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel mainPanel;
	private JTextField textField;
	JTable table;

	private Project2 project = null;

	DefaultTableModel tableModel;

	/**
	 * Always non-null once the constructor has run, because a new entry is built when none is
	 * passed; the constructor parameter of the same name stays null in that case and marks a new
	 * entry.
	 */
	Document3 entry = null;
	/**
	 * Maps each column title to its position; if two titles were equal, the later index would
	 * replace the earlier one.
	 */
	HashMap<String, Integer> columnIndexByName = new HashMap<String, Integer>();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		
		EventQueue.invokeLater(new StartupTask());

	}

	public Project2 getProject() {
		return project;
	}

	public void setProject(Project2 project) {
		this.project = project;
	}

	public ArrayList<Document3> getEntries() {
		return project.getEntries();
	}
	
	/**
	 * Create the frame.
	 */
	
	public EntryEditorFrame(Project2 project, Document3 entry) {

		boolean flag = PointTrackFrame.isFlag();

		this.project = project;
		this.entry = entry;

		setAlwaysOnTop(true);

		String caption = "";
		if (this.entry == null) {
			// A new entry is numbered one past the current entry count, so a project with 4
			// entries yields number 5, or 1 when the list is null.
			caption = strings[37] + ((getEntries() != null ? getEntries().size() : 0) + 1);
			this.entry = new Document3(project, ((getEntries() != null ? getEntries().size() : 0) + 1), caption);
		}

		int loc_caption = 3;
		// The title text is rebuilt here and replaces the generated caption; the null parameter (a
		// new entry) picks strings[87] and an existing entry picks strings[loc_caption].
		caption = (entry == null ? strings[87] : strings[loc_caption]) + strings[49];

		setTitle(caption);
		setBounds(100, 100, 450, 300);

		this.setPreferredSize(new Dimension(500, 700));

		mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(mainPanel);
		mainPanel.setLayout(new MigLayout("", strings[25], strings[55]));

		addWindowFocusListener(new KeyListeningFrameFocusListener(this, this.project));

		if (this.project != null)
			this.project.refresh();
		
		JPanel nameFieldPanel = new javax.swing.JPanel();
		
		nameFieldPanel.setLayout(new MigLayout("", strings[7], strings[82]));

		nameFieldPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				strings[5], 
				TitledBorder.CENTER, 
				TitledBorder.TOP, 
				null, null));

		JPanel entryParamsPanel = new javax.swing.JPanel();
		entryParamsPanel.setLayout(new MigLayout("", strings[7], strings[20]));
		
		entryParamsPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				strings[0], 
				TitledBorder.CENTER, 
				TitledBorder.TOP, 
				null, null));


		mainPanel.add(nameFieldPanel, strings[29]);
		mainPanel.add(entryParamsPanel, strings[64]);

		nameFieldPanel.add(new JLabel(strings[4]), strings[33]);
		final JTextField captionField = new JTextField();
		captionField.setText(this.entry.getCaption());
		captionField.setColumns(10);
		nameFieldPanel.add(captionField, strings[46]);

		JTextField textField;

		entryParamsPanel.add(new JLabel(strings[22]), strings[33]);
		textField = new JTextField();
		textField.setText("");
		textField.setColumns(10);
		entryParamsPanel.add(textField, strings[57]);
		// One local variable is reused for several fields, so each new field is copied into a
		// final variable that the add listener can capture.
		final JTextField entryXCoordField = textField;
		textField = new JTextField();
		textField.setText("");
		textField.setColumns(10);
		entryParamsPanel.add(textField, strings[75]);
		final JTextField entryYCoordField = textField;
		textField = new JTextField();
		textField.setText("");
		textField.setColumns(10);
		entryParamsPanel.add(textField, strings[2]);
		final JTextField entryZCoordField = textField;

		entryParamsPanel.add(new JLabel(strings[6]), strings[23]);
		final JTextField entryAngleField = new JTextField();
		entryAngleField.setText("");
		entryAngleField.setColumns(10);
		entryParamsPanel.add(entryAngleField, strings[21]);
		
		String[] sides = new String[]{"", "", ""};
		final JComboBox sideListBox = new JComboBox(sides);
		entryParamsPanel.add(sideListBox, strings[30]);
		
		entryParamsPanel.add(new JLabel(strings[44]), strings[16]);
		textField = new JTextField();
		textField.setText("");
		textField.setColumns(10);
		entryParamsPanel.add(textField, strings[76]);

		final JTextField entryTimeField = textField;

		final JComboBox timeUnitListBox = new JComboBox(Unit.values());
		timeUnitListBox.setSelectedItem(Unit.SECONDS);
		entryParamsPanel.add(timeUnitListBox, strings[13]);
		
		entryParamsPanel.add(new JLabel(strings[41]), strings[8]);
		textField = new JTextField();
		textField.setText("");
		textField.setColumns(10);
		entryParamsPanel.add(textField, strings[70]);

		final JTextField entryNoteField = textField;
		
		JButton button = new JButton(strings[89]);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Row numbers follow the table, not the entry, so 3 shown rows give index 4.
				int rowIndex = tableModel.getRowCount() + 1;
				// Double.parseDouble throws on empty or non-numeric text, which stops the handler
				// before anything is added, so the entry, the table and the inputs are left
				// unchanged.
				double x = Double.parseDouble(entryXCoordField.getText()); 
				double y = Double.parseDouble(entryYCoordField.getText()); 
				double z = Double.parseDouble(entryZCoordField.getText());
				// The balance stores the converted position, while the table row below shows the
				// x, y and z values as typed.
				Vector3 pos = Coordinates.fromDisplay(x, y, z);
				double rot = Double.parseDouble(entryAngleField.getText());
				// The angle is typed in degrees and stored in radians, so 90 becomes about 1.5708.
				float angleInRadians = (float) (rot * Math.PI/180);
				String side = (String) sideListBox.getSelectedItem();
				double time = Double.parseDouble(entryTimeField.getText());
				Unit timeUnit = (Unit) timeUnitListBox.getSelectedItem();
				// The product from Unit.toMillis is cut to a whole number of milliseconds by the
				// cast to long.
				long timeMillis = (long) Unit.toMillis(time, timeUnit);
				String note = entryNoteField.getText();
				// Here entry resolves to the constructor parameter, not the field, because the
				// parameter shadows the field inside this listener.
				Balance balance = new Balance(
						rowIndex, // index
						entry,
						(float)pos.x, // x
						(float)pos.y, // y
						(float)pos.z, // z
						angleInRadians, // angle
						side, // side
						timeMillis, // timeMillis
						note // note
						);
				// The balance goes straight into the entry object, so a later cancel does not
				// remove it from that object.
				EntryEditorFrame.this.entry.addBalance(balance);
				Object[] objects = new Object[] { // table row entry update
						rowIndex, // index
						x, // x
						y, // y
						z, // z
						rot, // angle
						side, // side
						AmountFormat.millisToTimeString(timeMillis), // time
						note // note
						};
				tableModel.addRow(objects);
				
				// reset input controls
				entryXCoordField.setText(""); // x
				entryYCoordField.setText(""); // y
				entryZCoordField.setText(""); // z
				entryAngleField.setText(""); // angle
				// All three choices in sideListBox are empty strings, so this selects one of them
				// again.
				sideListBox.setSelectedItem(""); // side
				entryTimeField.setText(""); // time
				timeUnitListBox.setSelectedItem(Unit.SECONDS); // time display unit
				entryNoteField.setText(""); // note
			}
		});
		entryParamsPanel.add(button, strings[73]);

		entryParamsPanel.add(new JSeparator(), strings[71]);
		entryParamsPanel.add(new JSeparator(), strings[60]);

		JPanel tablePanel = new JPanel(); // table panel
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.setLayout(new MigLayout("", strings[7], strings[20]));
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				strings[36], 
				TitledBorder.CENTER, 
				TitledBorder.TOP, 
				null, null));

		tablePanel.add(scrollPane, strings[68]);

		mainPanel.add(tablePanel, strings[62]);

		final Object[] columns = new Object[] { 
				strings[42],
				strings[47], strings[27], strings[34], strings[83], strings[80], strings[74], strings[9]
				};

		int columnCount = columns.length;

		if (!flag)
			Trace.print("");

		// The map is filled before the table model and table are created, so both can look up
		// columns by title.
		for (int i = 0; i < columnCount; i++)
			columnIndexByName.put(columns[i].toString(), i);

		tableModel = new EntryTableModel(this, null, columns);

		// The table starts with a row for every balance already in the entry, converted back to
		// display coordinates and to degrees, with the stored amount written as a time string.
		if (this.entry.getBalances().size() > 0) {

			for (Iterator<Balance> balancesIter = this.entry.getBalances().iterator(); balancesIter.hasNext(); ) {
				Balance balance = balancesIter.next();
				Vector3 pos = Coordinates.toDisplay(balance.getPosition().x, balance.getPosition().y, balance.getPosition().z);
				String side = balance.getSide();
				double rot = balance.getAngle();
				Object[] objects = new Object[] { // table row entry start up configuration
						balance.getIndex(), // index
						pos.x,  //x
						pos.y,  //y
						pos.z,  //z
						rot*180/Math.PI,  //angle
						side,  //side
						AmountFormat.millisToTimeString(balance.getAmount()), //time
						balance.getNote()  //note
						};
				tableModel.addRow(objects);
			}
		}

		table = new EntryTable(this, tableModel);

		scrollPane.setViewportView(table); // the table added
		
		table.addMouseListener(new RowActionListener(this));


		JPanel buttonPanel = new JPanel();  // save|cancel|info button panel
		mainPanel.add(buttonPanel, strings[24]);
		JButton saveButton = new JButton(entry == null ? strings[90] : strings[52]);

		// save button listener
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { // save

				boolean comp = PointTrackFrame.isFlag();
				
				// An entry with no balances is saved only after the user confirms; choosing No
				// returns before the caption is set or anything is committed.
				if (EntryEditorFrame.this.entry.getBalances().size() == 0) { // must confirm empty entry saving
					if (JOptionPane.showConfirmDialog(EntryEditorFrame.this, strings[40] + (entry == null ? strings[32] : strings[79]) + strings[18], 
							(entry == null ? strings[84] : strings[56])+ strings[39], 
									JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
						return;
				}
				EntryEditorFrame.this.entry.setCaption(captionField.getText()); // set entry title
				// The caption and commit are applied before the project is touched, so the project
				// always receives the finished entry.
				EntryEditorFrame.this.entry.commit();
				
				// A new entry is added to the project only when its entry list is non-null, and is
				// saved there only when the flag is false; an existing entry is always saved.
				if (entry == null) {
					if (getEntries() != null) {
						project.addEntry(EntryEditorFrame.this.entry);
						if (!comp)
							EntryEditorFrame.this.project.saveEntry(EntryEditorFrame.this.entry);
					}
				}
				else
					EntryEditorFrame.this.project.saveEntry(EntryEditorFrame.this.entry);
				
				// The window is hidden rather than disposed, both here and in cancel.
				EntryEditorFrame.this.setVisible(false);
			}
		});
		buttonPanel.setLayout(new MigLayout("", strings[85], strings[61]));
		buttonPanel.add(saveButton, strings[59]);

		final JButton cancelButton = new JButton(strings[10]);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) { // cancel
				EntryEditorFrame.this.setVisible(false);
			}
		});
		buttonPanel.add(cancelButton, strings[72]);

		final String actionButtonTooltip = "";
		final String toolbarButtonLabel = "";
		
		final String commandText = strings[86];
		
		final String imageFilenameNormal = strings[38];
		// The rollover, depressed and inactive images all reuse the command text string.
		final String imageFilenameRollover = commandText;
		final String imageFilenameDepressed = commandText;
		final String imageFilenameInactive = commandText;
		final String altText = null;
		
		int buttonDiameter = 32;

		// The summary text is built once here, when the window is created, and handed to the info
		// button.
		SummaryOn summaryOn = new SummaryOn(null, buildSummary());
		final JButton infoButton = ButtonFactory.createButton(
				null,
				commandText, 
				imageFilenameRollover,
				imageFilenameDepressed,
				imageFilenameInactive,
				imageFilenameNormal,
				altText, // alt text 
				new TextSupplier(this, ""),
				summaryOn,
				buttonDiameter);
		infoButton.setSelected(false);
		buttonPanel.add(infoButton, strings[19]);
	}
	
	public String buildSummary() {

		String w = strings[17];
		
		String summary = strings[63] + strings[53];
		// The strings[17] part, wrapped between strings[1] and strings[78], is included only when
		// it is non-null; strings[51] appears three times in the fixed sequence.
		if (w != null)
			summary += strings[1] + w + strings[78];
		summary += strings[48]
		+ strings[11]
		+ strings[14]
		+ strings[45]
		+ strings[69]
		+ strings[66]
		+ strings[12]
		+ strings[51]
		+ strings[65]
		+ strings[81]
		+ strings[43]
		+ strings[28]
		+ strings[51]
		+ strings[15]
		+ strings[67]
		+ strings[54]
		+ strings[88]
		+ strings[58]
		+ strings[35]
		+ strings[77]
		+ strings[31]
		+ strings[51]
		+ strings[26]
		+ strings[50];
		
		return summary;
	}

	@Override
	public boolean isKeyConsumed(KeyEvent evt) {

		// Neither case does anything, so every key is reported as consumed.
		switch (evt.getKeyCode()) {

		case KeyEvent.VK_CONTROL:
			
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * These listener methods are empty; clicks on the table rows are handled by the
	 * RowActionListener added in the constructor.
	 */
	@Override
	public void mouseClicked(MouseEvent evt) {
	}
	@Override
	public void mouseEntered(MouseEvent evt) {
	}

	@Override
	public void mouseExited(MouseEvent evt) {
	}

	@Override
	public void mousePressed(MouseEvent evt) {
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
	}



	/**
	 * Holds 91 texts addressed by fixed index throughout the class.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[91];
		int count = 0;
		
		// chunks are stored length-prefixed; the first length of each part is given here
		String s = "";
		// The source is read in two parts, each a sequence of chunks in which one length character
		// precedes the text it counts; z holds the length of the first chunk of each part.
		int l = s.length();
		int z = 18;
		int o = -1;
		int key = 86;
		boolean lastPart = false;

		while (true) {
			// o starts one before the chunk, so this step skips the length character and lands on
			// the first text character.
			o++;
			char[] u = s.substring(o, o + z).toCharArray();
			int g = 0;
			// each character is xored with the part key and a seven-step cycle
			do {
				// Each character is combined by XOR with the part's key and with a value picked by
				// the character's position mod 7, so positions 0 and 7 use the same value.
				u[g] = (char) (u[g] ^ key ^ ((g%7==0) ? 66 : ((g%7==1) ? 53 : ((g%7==2) ? 71 : ((g%7==3) ? 81 : ((g%7==4) ? 21 : ((g%7==5) ? 119 : 121)))))));
				g++;
			} while (g < u.length);
			// Results are stored in read order, so the order of chunks fixes each index used
			// elsewhere.
			decoded[count++] = new String(u).intern();

			// After a chunk, the next character, if any, gives the next chunk's length; otherwise
			// control moves to the second part.
			if ((o += z) < l) {
				z = s.charAt(o);
				continue;
			}
			if (lastPart)
				break;
			// The second part restarts with an initial length of 7 and key 27; after it ends,
			// lastPart stops the loop.
			s = "";
			l = s.length();
			z = 7;
			o = -1;
			key = 27;
			lastPart = true;
		}

		strings = decoded;
	}

}
