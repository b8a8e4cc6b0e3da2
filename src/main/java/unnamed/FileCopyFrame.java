/*
 * Builds a Swing window for picking a source path and a target file, then handing both paths to
 * SystemInfoLogger.logStartup. Labels, layout constraints, dialog settings and log messages all
 * come from the listStrings111 table, which the static initializer fills before any constructor
 * runs. Choosing a source fills the target with the source's folder plus a timestamped name, and
 * choosing a target forces a fixed suffix. The process button stays disabled until a chooser
 * approval leaves both fields non-empty.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class FileCopyFrame extends JFrame {

	private static final long serialVersionUID = 6799445635809230958L;

	private JPanel contentPanel;
	private JTextField sourcePathField;
	private JTextField targetPathField;
	private JButton processButton;
	/**
	 * Kept as fields so each chooser keeps its mode, filter and title between openings.
	 */
	private AppFileChooser inputChooser;
	private AppFileChooser outputChooser;

	/**
	 * Holds 38 entries, indexed by fixed positions throughout the class.
	 */
	private static final java.lang.String[] listStrings111;

	public static void main(String[] args) {
		// Defers window creation to the AWT event thread instead of building Swing components on
		// the main thread.
		EventQueue.invokeLater(new MainWindowLauncher());
	}

	public FileCopyFrame() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 233);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		// The column and row constraints come from the table, and so do the cell constraints
		// passed to each add call below.
		contentPanel.setLayout(new MigLayout("", listStrings111[23], listStrings111[21]));

		JLabel sourceLabel = new JLabel(
				listStrings111[13]);
		contentPanel.add(sourceLabel, listStrings111[24]);

		sourcePathField = new JTextField();
		String lastStep;
		// Only compared with null at the end of the constructor.
		lastStep = Metadata.read();
		contentPanel.add(sourcePathField, listStrings111[29]);
		sourcePathField.setColumns(10);

		JButton chooseInputButton = new JButton(
				listStrings111[19]);
		contentPanel.add(chooseInputButton, listStrings111[1]);

		JLabel targetLabel = new JLabel(
				listStrings111[15]);
		contentPanel.add(targetLabel, listStrings111[10]);

		targetPathField = new JTextField();
		contentPanel.add(targetPathField, listStrings111[25]);
		targetPathField.setColumns(10);

		JButton chooseOutputButton = new JButton(
				listStrings111[14]);
		contentPanel.add(chooseOutputButton, listStrings111[6]);

		processButton = new JButton(
				listStrings111[17]);
		// Only the chooser handlers enable it, so typing paths by hand leaves it disabled.
		processButton.setEnabled(false);
		contentPanel.add(processButton, listStrings111[36]);

		JButton exitButton = new JButton(
				listStrings111[11]);
		contentPanel.add(exitButton, listStrings111[34]);

		inputChooser = new AppFileChooser();
		inputChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		inputChooser.setDialogTitle(listStrings111[28]);
		inputChooser.setFileFilter(new FileNameExtensionFilter(
				listStrings111[31],
				listStrings111[7]));
		outputChooser = new AppFileChooser();
		outputChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		outputChooser.setDialogTitle(listStrings111[27]);
		outputChooser
				.setFileFilter(new FileNameExtensionFilter(listStrings111[22], listStrings111[18]));
		// The default name joins a table prefix, the current time in a table pattern, and suffix
		// 37, the same suffix chooseOutputFile enforces.
		outputChooser.setSelectedFile(
				new File(listStrings111[32] + TimeUtils.formatNow(listStrings111[16]) + listStrings111[37]));

		chooseInputButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseInputFile();
			}
		});
		chooseOutputButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseOutputFile();
			}
		});
		processButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SystemInfoLogger.logStartup(
						new java.lang.String[] { sourcePathField.getText(), targetPathField.getText() });
			}
		});
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Log.logger.info(
						listStrings111[3]);
				setVisible(false);
				// Hides the window, then ends the JVM with status 2.
				System.exit(2);
			}
		});

		if (lastStep != null) {
			ObservableHolder.setDefaultKey(""); //$NON-NLS-1$
		}
	}

	private void chooseInputFile() {
		int status;
		String lastStep;
		lastStep = Metadata.read();
		// Blocks until the dialog closes, then requestFocus returns focus to the frame.
		status = inputChooser.showOpenDialog(this);
		requestFocus();
		// Cases that break go on to the error log at the end, while cases that return skip it.
		switch (status) {
		case JFileChooser.ERROR_OPTION:
			break;
		case JFileChooser.APPROVE_OPTION:
			if (inputChooser.getSelectedFile() != null) {
				sourcePathField.setText(inputChooser.getSelectedFile().getAbsolutePath());
				// The target derivation below cuts at the last backslash, so it expects a
				// Windows-style path; with none, lastIndexOf gives -1 and substring throws.
				Log.logger.info(
						listStrings111[12]
								+ sourcePathField.getText());
				// target defaults to the source's parent folder plus a timestamped name
				targetPathField.setText(
						sourcePathField.getText().substring(0, sourcePathField.getText().lastIndexOf('\\'))
								+ listStrings111[30]
								+ TimeUtils.formatNow(listStrings111[2]) + listStrings111[8]);
				Log.logger.info(
						listStrings111[4]
										+ targetPathField.getText());
				if (!sourcePathField.getText().equals("") && !targetPathField.getText().equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
					processButton.setEnabled(true);
					// With a non-null Metadata result, it logs and then breaks, which also reaches
					// the error log.
					if (lastStep != null) {
						Log.logger.info(
								listStrings111[9]);
						break;
					}
					return;
				}
			}
			return;
		// A cancel logs its message, then falls through to the error log as well.
		case JFileChooser.CANCEL_OPTION:
			Log.logger.info(
					listStrings111[9]);
			break;
		default:
			return;
		}
		Log.logger.error(
				listStrings111[35]);
	}

	private void chooseOutputFile() {
		int status;
		String lastStep;
		lastStep = Metadata.read();
		Log.logger.info(
				listStrings111[20]);
		// The output chooser also uses an open dialog rather than a save dialog.
		status = outputChooser.showOpenDialog(this);
		requestFocus();
		switch (status) {
		case JFileChooser.ERROR_OPTION:
			break;
		case JFileChooser.APPROVE_OPTION:
			if (outputChooser.getSelectedFile() != null) {
				targetPathField.setText(outputChooser.getSelectedFile().getAbsolutePath());
				// Appends suffix 37 when it is missing, so the target always ends as the default
				// name does.
				if (!(targetPathField.getText().endsWith(listStrings111[37]))) {
					targetPathField.setText(targetPathField.getText() + listStrings111[37]);
					Log.logger.info(listStrings111[0]
							+ targetPathField.getText());
				}
				if (!sourcePathField.getText().equals("") && !targetPathField.getText().equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
					processButton.setEnabled(true);
					Log.logger.info(
							listStrings111[33]);
					if (lastStep != null) {
						Log.logger.info(
								listStrings111[26]);
						break;
					}
					return;
				}
			}
			return;
		case JFileChooser.CANCEL_OPTION:
			Log.logger.info(
					listStrings111[26]);
			break;
		default:
			return;
		}
		Log.logger.error(
				listStrings111[5]);
	}

	static {
		// Decodes the packed string table: two packed blocks, each split into
		// length-prefixed chunks XOR-ed with a per-block key and a 7-value mask
		java.lang.String[] listStrings = new java.lang.String[38];
		// Counts the entries written so far and serves as the next index into listStrings.
		int count = 0;
		String stringsString = "";
		int stringsLength = stringsString.length();
		// The first chunk takes this initial length, and each later chunk length is read from the
		// character just before that chunk.
		char chunkLength = '\u0017';
		int m = -1;
		int key = 70;
		boolean secondBlock = false;
		while (true) {
			// The pre-increment moves m past the previous length character, so with m at -1 the
			// first chunk starts at index 0.
			char[] stringsChars = stringsString.substring(++m, m + chunkLength).toCharArray();
			int counter = 0;
			do {
				int mask;
				switch (counter % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 122;
					break;
				case 4:
					mask = 36;
					break;
				case 5:
					mask = 42;
					break;
				default:
					mask = 25;
					break;
				}
				// The key and mask are XORed together first; for key 70 and mask 83 that gives 21,
				// which is applied to the character.
				stringsChars[counter] = (char) (stringsChars[counter] ^ (key ^ mask));
				counter++;
			} while (counter < stringsChars.length);

			// Interning makes the table entries the same instances as equal string literals.
			listStrings[count++] = new String(stringsChars).intern();
			if ((m += chunkLength) < stringsLength) {
				chunkLength = stringsString.charAt(m);
				continue;
			}
			// The second pass restarts with a new chunk length, key and position, and the loop
			// ends after that pass runs out.
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			stringsString = "";
			stringsLength = stringsString.length();
			chunkLength = '\u001b';
			m = -1;
			key = 74;
		}
		listStrings111 = listStrings;
	}
}
