/*
 * A Swing window that takes a path typed in, chosen in a directory dialog or dropped onto the path
 * panel, and loads it into a FileSession, with an optional password. Each path change goes through
 * refreshState, which checks the path, builds a new session and enables the Go button only when
 * that succeeds. Go then runs scanAndReport, which walks the session's result entries and appends
 * one line per entry to the output area, optionally with describeEntry's comparison of three of
 * the entry's properties. Every caption, font name and MigLayout constraint is read from the
 * strings table filled by the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class FileCheckerFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Session for the current path, replaced by each successful refreshState; scanAndReport reads
	 * its results, so Go must stay disabled while this is null.
	 */
	private FileSession scanner = null;
	private JPanel contentPane;
	private JTextField txtPath;
	/**
	 * Result of the last refreshState; it gates the Go button and whether the browse dialog starts
	 * in the current path.
	 */
	private boolean valid = false;
	/**
	 * Taken from the default locale's number format when the frame is built.
	 */
	private char decimalSeperator='.';
	private ProgressPanel progressPnl;
	private JLabel lblStatus;
	private File selectedFile=null;
	private JPanel panel;
	private JButton btnBrowse;
	private JButton btnGo;
	private JPanel optionsPanel;
	private static AppFileChooser fileChooser;
	private JCheckBox chkPassword;
	private JTextField txtPassword;
	private JCheckBox chkOption1;
	private JPanel checkboxPanel;
	private JCheckBox chkDetails;
	private JTextArea outputArea;
	private JScrollPane scrollPane;
	private JCheckBox chkHideEmpty;
	private static FileCheckerFrame instance;
	private static final String[] strings;

	// Decodes the string table in chunks.
	static {
		String[] decoded = new String[63];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\r';
		int pos = -1;
		outer: while (true) {
			int key = 90;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 124;
						break;
					case 1:
						mask = 68;
						break;
					case 2:
						mask = 123;
						break;
					case 3:
						mask = 125;
						break;
					case 4:
						mask = 15;
						break;
					case 5:
						mask = 41;
						break;
					default:
						mask = 115;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (mode) {
				case 0:
					decoded[count++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						break;
					}
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					dataLength = data.length();
					chunkLength = '\u0017';
					pos = -1;
					break;
				}
				key = 13;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
		strings = decoded;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the window on the Swing event thread through PathLauncher.
		EventQueue.invokeLater(new PathLauncher());
	}

	/**
	 * Create the frame.
	 */
	public FileCheckerFrame() {
		setTitle(strings[45]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 828, 515);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		MigLayout layout = new MigLayout("", strings[36], strings[40]);
		contentPane.setLayout(layout);
		
		JPanel pathPanel = new JPanel();
		pathPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[46]), strings[9], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPane.add(pathPanel, strings[55]);
		pathPanel.setLayout(new MigLayout("", strings[24], strings[3]));
		// Drops onto the path panel go to onFilesDropped.
		new DropPanel(pathPanel, true, this::onFilesDropped);
		
		lblStatus = new JLabel(strings[21]);
		pathPanel.add(lblStatus, strings[38]);
		
		progressPnl = new ProgressPanel();
		pathPanel.add(progressPnl, strings[1]);
		progressPnl.setVisible(false);
		
		txtPath = new JTextField();
		txtPath.setFont(new Font(strings[16], Font.PLAIN, 10));
		pathPanel.add(txtPath, strings[61]);
		txtPath.setColumns(10);
		
		btnBrowse = new JButton(strings[59]);
		btnBrowse.addActionListener(e -> browseForPath());
		pathPanel.add(btnBrowse, strings[56]);
		
		chkPassword = new JCheckBox(strings[47]);
		// Re-running refreshState here rebuilds the session, so it picks up or drops the password
		// as soon as the box changes.
		chkPassword.addActionListener(e -> {
			txtPassword.setEnabled(chkPassword.isSelected());
			refreshState();
		});
		pathPanel.add(chkPassword, strings[27]);
		
		txtPassword = new JTextField();
		txtPassword.setEnabled(false);
		txtPassword.setText(strings[8]);
		pathPanel.add(txtPassword, strings[25]);
		txtPassword.setColumns(10);
		
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[10]), strings[4], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPane.add(optionsPanel, strings[60]);
		optionsPanel.setLayout(new MigLayout("", strings[51], strings[49]));
		
		panel = new JPanel();
		contentPane.add(panel, strings[31]);
		panel.setLayout(new MigLayout("", strings[32], strings[22]));
		
		btnGo = new JButton(strings[7]);
		panel.add(btnGo, strings[35]);
		btnGo.addActionListener(e -> scanAndReport());
		
		JButton btnExit = new JButton(strings[42]);
		panel.add(btnExit, strings[13]);
		btnExit.addActionListener(e -> System.exit(0));
		
		fileChooser=new AppFileChooser();
		
		// Stays off until refreshState finds a path whose real root can be resolved.
		btnGo.setEnabled(false);
		
		checkboxPanel = new JPanel();
		checkboxPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(checkboxPanel, strings[35]);
		checkboxPanel.setLayout(new MigLayout("", strings[58], strings[48]));
		
		chkOption1 = new JCheckBox(strings[15]);
		checkboxPanel.add(chkOption1, strings[5]);
		
		chkDetails = new JCheckBox(strings[29]);
		checkboxPanel.add(chkDetails, strings[43]);
		
		chkHideEmpty = new JCheckBox(strings[50]);
		checkboxPanel.add(chkHideEmpty, strings[30]);
		
		scrollPane = new JScrollPane();
		optionsPanel.add(scrollPane, strings[0]);
		
		outputArea = new JTextArea();
		scrollPane.setViewportView(outputArea);
		
		// Reads the decimal separator of the default locale, which can be a comma rather than a
		// point.
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		decimalSeperator=dfs.getDecimalSeparator();
	}

	private void onFilesDropped(File[] files) {
		
			// Only the first dropped file is used, and only when it exists; an empty drop changes
			// nothing.
			if (files.length > 0) {
				File droppedFile=files[0]; 
				if(droppedFile.exists()) {
					String path=droppedFile.getAbsolutePath();
					 
					txtPath.setText(path);
					refreshState();
				}
			}
		
	}


	/**
	 * Resets the status label and the valid flag first, so any failure below leaves Go disabled.
	 * toRealPath throws IOException when the path can't be resolved; that is only logged, p stays
	 * null and the method returns false. On success the password is passed only when its field is
	 * enabled and not empty, otherwise null, and the new session loads the file before it becomes
	 * selectedFile.
	 */
	private boolean refreshState() {
		valid = false;
		lblStatus.setText(strings[62]);
		lblStatus.setFont(new Font(strings[34], Font.PLAIN, 11));
		lblStatus.setForeground(Color.BLACK);
		
		String path = txtPath.getText();
		File file = new File(path);
		
		if(file.exists()) {
			Path p = null; 
			try {
				p = Paths.get(path).toRealPath();
				p = p.getRoot();
			} catch ( IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
			
			
			if(p!=null) {
				System.out.println(p);
				valid=true;
			
			if(this.scanner!=null) {
				scanner = null;
			}
			
			String s=null;
			if(this.txtPassword.isEnabled() && !txtPassword.getText().equals("")) {
				s=txtPassword.getText();
			}
			
			scanner = new FileSession(file, lblStatus,s,this.progressPnl);
			scanner.load(file);
			selectedFile = file;
			}
		}
		btnGo.setEnabled(valid);
		btnGo.setText(strings[26]);
		this.optionsPanel.setEnabled(valid);
		return valid;

	}
	
	private String formatValue(Double value) {
		// Locale.ROOT keeps the output independent of the user's locale; the digit 5 is appended
		// to the format pattern taken from the table.
		return String.format(Locale.ROOT, strings[41] + 5+"",value);
	}

	private void browseForPath() {
		if (valid) {
			File selectedDir = new File(txtPath.getText());
			if (selectedDir.exists())
				fileChooser.setCurrentDirectory(selectedDir);
		}
		
		// The dialog accepts directories only and opens in the current path when the last refresh
		// succeeded.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[17]);
		switch (fileChooser.showOpenDialog(instance)) {
		case AppFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				File d;
				if (fileChooser.getSelectedFile().exists())
					d = fileChooser.getSelectedFile();
				else
					d = new File(fileChooser.getSelectedFile().getParent());
				txtPath.setText(d.getAbsolutePath());
				refreshState(); 
			}
			break;
		case AppFileChooser.CANCEL_OPTION:
		case AppFileChooser.ERROR_OPTION:
		default:
			break;

		}
		
	}
	
	/**
	 * Disables the option checkboxes while the output is rebuilt and enables them again at the
	 * end. With details off, hits stays empty, and an entry is hidden only when hide-empty is on
	 * and hits equals the table entry at index 53. The button text then combines p and the number
	 * of result entries.
	 */
	private void scanAndReport() {
		String lineSeparator=strings[14]; 
		this.outputArea.setText("");
		ComponentUtil.setPanelEnabled(checkboxPanel, false);
		String duplicates="";
		int p=0;
		
		Set<Map.Entry<String, ResultEntry>> results = scanner.getResults().getEntries();
		String menuTag = MainWindow4.getTag();
		
		Iterator<Map.Entry<String, ResultEntry>> iterator = results.iterator();
		// with a tag set, the first entry, if there is one, is taken without a second check
		boolean skipCheck = menuTag != null && iterator.hasNext();
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			Map.Entry<String, ResultEntry> entry = iterator.next();
			String path = entry.getKey();
			ResultEntry resultEntry = entry.getValue();
			String hits="";
			
			if(this.chkDetails.isSelected()) {
				hits=describeEntry(resultEntry);
			}
			
			
			if(!this.chkHideEmpty.isSelected() || !hits.equals(strings[53])) {
				
				this.outputArea.append(strings[12]+path+strings[33]+hits+lineSeparator);
			}
			
		}
		
		if(!duplicates.equals("")) {
			String message=strings[57]+duplicates+strings[18];
			JOptionPane.showMessageDialog(instance, message, strings[2], JOptionPane.WARNING_MESSAGE); 
		}
		
		String btnText=strings[23]+ p+strings[20]+results.size()+strings[54];
		btnGo.setText(btnText );
		btnGo.setEnabled(true);
		btnGo.setFont(new Font(strings[16], Font.BOLD, 12));
		
		ComponentUtil.setPanelEnabled(checkboxPanel, true);
	}
	
	/**
	 * Splits the value read under attrAudioArtist on the regular expression held in attrAlbum.
	 * When that gives exactly two pieces, say X and Y, and albumArtist equals X while album equals
	 * Y, the result is the table's match text. Otherwise, including any split into one or three
	 * pieces, the result joins the prefix text, albumArtist, album, a separator text and the
	 * unsplit trackArtist.
	 */
	private String describeEntry(ResultEntry resultEntry ) {
		String hits="";
		
		String attrAudioArtist=strings[37];
		String attrAlbumArtist=strings[28];
		String artist=MainWindow4.getTag();
		String attrAudioAlbum=strings[39];
		String attrAlbum=strings[6];
		
		String or="";
		String u=strings[11];
		
		boolean albumOk=false;
		
		PropertyMap properties = resultEntry.getProperties();
		String trackArtist = properties.getString(attrAudioArtist, "");
		String albumArtist = properties.getString(attrAlbumArtist, "");
		String album = properties.getString(attrAudioAlbum, "");
 
		String[] albumparts = trackArtist.split(attrAlbum);
		if (albumparts.length == 2) {
			if (trackArtist.contains("")) {
				or = "";
				if (artist != null) {
					or = "";
				}
			} else {
				or = "";
			}
			if (albumparts[0].contentEquals(albumArtist) && albumparts[1].contentEquals(album)) {
				hits=strings[44]; 
				albumOk = true;
			}
		}
		
		if(!albumOk) {
			String prev=albumArtist+or+album;
			String n=trackArtist;
			hits=u+prev+strings[19]+n;
		}
		
		return hits;
		
	}
}
