package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ColumnExportFrame extends JFrame {
	private static final long serialVersionUID = -1385175209613859822L;
	public Style headerStyle;
	public Style cellStyle;
	public Style titleStyle;
	private HeaderPanel2 mainPanel;
	private JPanel columnPanel;
	private JPanel checkboxPanel;
	private JButton exportButton;
	public int result = JOptionPane.CANCEL_OPTION;
	public String statusText = "";
	ActionListener escapeListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			hideWindow();
		}
	};
	private JXTable table;
	private JScrollPane tableScrollPane;
	private ColumnExportFrame frame;
	private JCheckBox[] columnCheckBoxes;
	private final int defaultCloseMode = WindowConstants.DISPOSE_ON_CLOSE;

	public ColumnExportFrame() {
		setDefaultCloseOperation(defaultCloseMode);
		frame = this;
		// Register Escape to hide the window
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				ColumnExportFrame.class.getResource(strings[12])));
		addWindowListener(new WindowCloseListener2(this));
		setTitle(strings[55]);
		setSize(888, 795);
		getContentPane().setLayout(new MigLayout("", strings[9],
				strings[2]));
		
		mainPanel = new HeaderPanel2();
		getContentPane().add(mainPanel, strings[26]);
		
		checkboxPanel = new JPanel();
		checkboxPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(checkboxPanel, strings[51]);
		checkboxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		tableScrollPane = new JScrollPane();
		getContentPane().add(tableScrollPane, strings[59]);
		table = new JXTable();
		tableScrollPane.setViewportView(table);

		columnPanel = new JPanel();
		columnPanel.setBorder(null);
		getContentPane().add(columnPanel, strings[28]);
		columnPanel.setLayout(new MigLayout(strings[20],
				strings[25], strings[31]));

		JPanel panel = new JPanel();
		columnPanel.add(panel, strings[3]);
		panel.setLayout(new MigLayout(strings[22], strings[19],
				strings[24]));

		JButton cancelButton = new JButton(strings[0]);
		cancelButton.setActionCommand(strings[42]);
		cancelButton.setIcon(IconLoader.loadIconFromParts(strings[14], 
				strings[1], 16));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				hideWindow();
			}
		});
		panel.add(cancelButton, strings[36]);

		exportButton = new JButton(strings[43]);
		exportButton.setFont(new Font(strings[45], Font.BOLD, 11));
		exportButton.setActionCommand(strings[23]);
		exportButton.setIcon(IconLoader
				.loadIconFromParts(strings[34], strings[44], 16));
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onExport();
			}
		});
		getRootPane().setDefaultButton(exportButton);
		panel.add(exportButton, strings[29]);
	}
	
	final void refreshTable() {
		// Define the table
		final DefaultTableModel model = new DefaultTableModel(0, 0);
		columnCheckBoxes = new JCheckBox[EdfMode.values().length + 2];
		int colCnt = 0;
		model.addColumn(strings[6]);
		colCnt++;
		model.addColumn(strings[11]);
		EdfMode[] modeSet = new EdfMode[] { EdfMode.DISCOVERPLUS, EdfMode.STANDARD,
		                                   EdfMode.EXPERT, EdfMode.EDFAVANCEE };
		
		for (EdfMode mode : EdfMode.values()) {
			colCnt++;
			boolean isDefault = false;
			for (EdfMode m : modeSet) {
				if (mode.equals(m)) isDefault = true;
			}
			columnCheckBoxes[colCnt] = new JCheckBox(mode.getLabel());
			columnCheckBoxes[colCnt].setSelected(isDefault);
			columnCheckBoxes[colCnt].addActionListener(new ColumnToggleListener(this, colCnt));
			checkboxPanel.add(columnCheckBoxes[colCnt]);
			model.addColumn(mode.getLabel());
		}
		// Rows
		for (CheckType checkType : CheckType.values()) {
			String[] rowStrings = new String[EdfMode.values().length + 2];
			int rowElem = 0;
			rowStrings[rowElem] = checkType.getKey();
			rowElem++;
			rowStrings[rowElem] = checkType.getTitle();
			for (EdfMode modeCell : EdfMode.values()) {
				LicenseState.checkMode(modeCell);
				if (modeCell.equals(EdfMode.EXPERT)) {
					if (checkType == CheckType.ExportFormat_STEP) {
						System.out.println(true);
					}
				}
				rowElem++;
				String check = "";
				if (checkType.isSupported()) check = strings[58];
				rowStrings[rowElem] = check;
			}
			model.addRow(rowStrings);
		}
		table.setModel(model);
		// Set column widths
		TableColumn firstCol = table.getColumnModel().getColumn(0);
		firstCol.setMinWidth(100);
		firstCol.setMaxWidth(200);
		firstCol.setPreferredWidth(150);
		TableColumn secondCol = table.getColumnModel().getColumn(1);
		secondCol.setMinWidth(150);
		secondCol.setMaxWidth(250);
		secondCol.setPreferredWidth(200);
		for (int colNum=2; colNum < EdfMode.values().length + 2; colNum++) {
			setColumnWidths(colNum, 70, 100);
		}
		// Re-enable export
		exportButton.setEnabled(true);
		// Refresh
		frame.validate();
		frame.toFront();
	}
	
	void setColumnWidths(int colNum, int width, int maxWidth) {
		JCheckBox checkBox = columnCheckBoxes[colNum];
		if (checkBox == null) {
			System.err.println(strings[40] + colNum);
			return;
		}
		if (colNum > table.getColumnModel().getColumnCount()) {
			System.err.println(strings[53] + colNum);
			return;
		}
		TableColumn thisColumn = table.getColumnModel().getColumn(colNum);
		if (!columnCheckBoxes[colNum].isSelected()) {
			width = maxWidth = 0; 
		}
		thisColumn.setMinWidth(width);
		thisColumn.setMaxWidth(maxWidth);
		thisColumn.setPreferredWidth(width);
		frame.validate();
	}
	
	@SuppressWarnings("unused")
	private void refreshColumn(int colindex, boolean status) {
		TableColumn column = table.getColumnModel().getColumn(colindex);
		boolean visible = columnCheckBoxes[colindex].isSelected();
		frame.validate();
	}
	
	private void onExport() {
		exportTableToCsv();
	}

	final void hideWindow() {
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}
	
	// Write the selected columns or all columns to a file
	// Selection is based on string 
	public static void writeSelection(String fileNameFullPath, ArrayList<String> selections)
			throws FileNotFoundException, IllegalArgumentException {
		// Create file
		File fileFullPath = new File(fileNameFullPath);
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(fileFullPath);
			EdfMode[] modes = new EdfMode[EdfMode.values().length];
			// Did user supply a selection for columns ?
			if (!selections.isEmpty()) {
				// Is everything defined and valid?
				int y = 0;
				int found = 0;
				for (String select : selections) {
					for (EdfMode mode : EdfMode.values()) {
						if (select.equals(mode.getLabel())) {
							modes[y] = mode;
							y++;
							break;
						}
					}
					found++;
					if (found != y) {
						throw new IllegalArgumentException(select + strings[13]);
					}
				}
			} else {
				// Specify all is the default
				modes = EdfMode.values();
			} // end selection var OK
			// Setup the truth table
			StringBuilder header = new StringBuilder(strings[18]);
			String sep = "";
			for (EdfMode modeCell : modes) {
				if (modeCell == null) break;
				header.append(sep + modeCell.getLabel());
			}
			header.append(sep);
			writer.println(header.toString());
			// Rows
			for (CheckType checkType : CheckType.values()) {
				StringBuilder rowStrings = new StringBuilder("");
				rowStrings.append(checkType.getKey() + sep + checkType.getTitle());
				for (EdfMode modeCell : modes) {
					if (modeCell == null) break;
					LicenseState.checkMode(modeCell);
					String check = "";
					if (checkType.isSupported()) check = strings[50];
					rowStrings.append(sep + check);
				}
				rowStrings.append(sep);
				writer.println(rowStrings.toString());
			}
		}
		finally {
			if (writer != null) writer.close();
		}
	}
	
	// Main
	public static void main(final String[] args) {
		// Parse command line
		if (args.length > 0) {
			if (args[0].equals(strings[57]))  {
				// Write the table to a file without showing the GUI
				if (args.length < 2) {
					throw new IllegalArgumentException(strings[21]);
				}
				String fileNameFullPath = args[1];
				ArrayList<String> listOfColumns = new ArrayList<String>();
				for (int i=0; i + 2 < args.length; i++) {
					if (listOfColumns.contains(args[i + 2].toUpperCase())) continue;
					listOfColumns.add(args[i + 2].toUpperCase());
				}
				try {
					writeSelection(fileNameFullPath, listOfColumns);
					System.out.println(strings[46] + fileNameFullPath);
				} catch (FileNotFoundException fnfe) {
					System.err.println(strings[38] + fileNameFullPath);
				} catch (IllegalArgumentException iorp) {
					System.err.println(iorp.getMessage());
				}
				return;
			}
		}
		
		// Default launch requires the GUI to show
		
	// Theme Properties
	Properties aqProps = new Properties();
		aqProps.put(strings[32], "");
		aqProps.put(strings[52], strings[17]);
		aqProps.put(strings[49], strings[7]);
		aqProps.put(strings[35], strings[7]);
		aqProps.put(strings[4], strings[10]);
		aqProps.put(strings[16], strings[30]);
		aqProps.put(strings[41], strings[27]);
		try {
			// Set the look and feel
			AluminiumLookAndFeel.setTheme(aqProps);
			UIManager.setLookAndFeel(strings[39]);
		} catch (Exception exception) {
			// Use standard theme
			Log.logger.debug(Log.formatException(exception));
		}
		EventQueue.invokeLater(new AppStarter());
	}
	
	// Choose export to dialog
	private File chooseExportFile(Path basePath, String filename, String fileType) {
		File fileFullPath = basePath.resolve(filename + fileType).toFile();
		AppFileChooser fileChooser = new AppFileChooser(basePath.toFile());
		fileChooser.setDialogTitle(Messages.get(strings[8]));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setSelectedFile(fileFullPath);
		fileFullPath = null;
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			fileFullPath = fileChooser.getSelectedFile();
			// Append the extension if not present
			if (! FilenameUtils.getExtension(fileFullPath.getName()).equalsIgnoreCase(fileType)) {
				fileFullPath = new File(fileFullPath + fileType);
			}
		}
		return fileFullPath;
	}

	// Export table to csv file
	@SuppressWarnings("unused")
	private boolean exportTableToCsv() {
		// Create path for user documents
		final Path basePath = Paths.get(System.getProperty(strings[54]));
		String fileName = strings[56];
		final String fileType = strings[48];
		
		File fileFullPath = chooseExportFile(basePath, fileName, fileType);
		// Dialog was cancelled
		if (fileFullPath == null) return false;
		
		// Delete if the file exists
		boolean deleted = true;
		if (fileFullPath.exists()) {
			int delConfirm = JOptionPane.showConfirmDialog(this, strings[47], strings[37], JOptionPane.OK_CANCEL_OPTION);
			if (delConfirm != JOptionPane.OK_OPTION) return false;
			try {deleted = fileFullPath.delete(); } catch (Exception e) { deleted = false; }
		}
		if (!deleted) {
			JOptionPane.showMessageDialog(this, strings[5] + fileName +
					strings[15],
					strings[33], JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try {
			FileWriter fileWriter = new FileWriter(fileFullPath, false);
			PrintWriter printWriter = new PrintWriter(fileWriter);
			String sep = "";
			
			// Print column titles and data field titles
			int headerRows = table.getRowCount();
			int headerColumns = table.getColumnCount();
			Object[] headerList = new Object[table.getColumnCount()];
			Object[] footerList = new Object[table.getRowCount()];
			StringBuilder theText = null;
			theText = new StringBuilder();
			for(int index=0; index < headerColumns; index++) {
				// Iterate through all headers, printing each coluumn title
					String colName = table.getColumnName(index);
					theText.append(colName + sep);
			}
			printWriter.println(theText);
			
			for(int index=0; index < headerRows; index++)  {
				// Iterate through all rows
				// Add all cells to field list
				theText = new StringBuilder();
				for (int element=0; element < headerColumns; element++) {
					String elementValue = (String) table.getValueAt(index, element);
					theText.append(elementValue + sep);
				}
				// Print the row
				printWriter.println(theText);
			}
			printWriter.close();
			fileWriter.close();
		}
		catch (IOException exceptionObject)  {
			Log.logger.debug(Log.formatException(exceptionObject));
			return false;
		}
		
		return true;
	}
	
	private static final String[] strings;

	// Decodes two blocks of length-prefixed, XOR-encoded strings, each block with its own key
	static {
		String[] decoded = new String[60];
		int count = 0;
		int[] mask = { 115, 104, 108, 4, 47, 97, 116 };
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0007';
		int key = 123;
		boolean lastBlock = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0003';
			key = 31;
			lastBlock = true;
			pos = -1;
		}
		strings = decoded;
	}
	
	// EOF ColumnExportFrame obj
}
