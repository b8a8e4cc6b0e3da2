/*
 * Builds a Swing window that scans a chosen folder into a list of Record objects, can narrow that
 * list by a name prefix, and runs processing over it on background threads. The constructor lays
 * out the search, options, status, log and control panels and ends with updateState(INITIAL),
 * which starts a ScanTask. loadFiles stores a scanned list in items, and the process button passes
 * items or filteredItems to a ProcessTask. waitForFutures polls task futures to drive the progress
 * bar and clears busy. The static instance and fileChooser are assigned only in main, so handlers
 * that use them expect main to have run first.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import app.fs.ColorMode;
import imaging.ImageSink;
import app.fs.ImageSource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ImageRenamer extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Set in main and read by the exit handler and chooseFile, so a frame built any other way
	 * leaves it null.
	 */
	private static ImageRenamer instance;

	/**
	 * Full record list from the last scan, replaced wholesale by loadFiles; null until then, which
	 * renameMatches treats as zero matches.
	 */
	private List<Record> items = null;
	/**
	 * Subset of items whose names start with the filter text; rebuilt by the apply-filter button
	 * and by loadFiles, never edited in place.
	 */
	private List<Record> filteredItems = null;

	private static final String lookupKey;

	/**
	 * Shared text table, indexed by fixed positions throughout the class for labels, layout
	 * constraints, file name parts and log messages; filled once in the static block.
	 */
	private static final String[] strings;

	// decodes the XOR-encoded string table
	static {
		// Holds 154 entries, filled in two passes over two data strings. Each chunk's length is
		// the char just before it, and every char is XORed with key ^ mask.
		String[] decoded = new String[154];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\r';
		int position = -1;
		int key = 88;
		boolean secondPart = false;
		while (true) {
			position++;
			// position is advanced past the length char before cutting, which is why it starts at
			// -1.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// Mask cycles with period 7 by char index. For example, index 9 gives 9 % 7 = 2,
				// so mask 111, and with key 88 the char is XORed with 88 ^ 111 = 55.
				switch (index % 7) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 111;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 46;
					break;
				case 5:
					mask = 4;
					break;
				default:
					mask = 54;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moves past the chunk just read; if data remains, the char there gives the next
			// chunk's length.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// Breaks after the second pass; after the first, it resets position, key and chunk
			// length to run the loop again over the second data string.
			if (secondPart)
				break;
			data = "";
			dataLength = data.length();
			chunkLength = '\u0010';
			position = -1;
			key = 67;
			secondPart = true;
		}
		// lookupKey and baseDir are taken from the table, so they can only be assigned after
		// decoding finishes.
		strings = decoded;
		lookupKey = strings[111];

		baseDir = strings[29];

		imageFilter = new ImageFileFilter2();

		// A single worker thread, so any tasks given to this pool run one at a time.
		executor = Executors.newFixedThreadPool(1);
	}

	/**
	 * Last directory handed to loadFiles; chooseDirectory opens the chooser there if it is set.
	 */
	File selectedFile = null;

	static String baseDir;
	/**
	 * Total number of tasks that waitForFutures measures progress against; it must be set before
	 * that method runs, or the percentage is wrong.
	 */
	int totalCount = 0;

	private JButton searchButton;
	private JButton browseButton;
	private JButton startButton;
	JButton processButton;
	private JButton exitButton;
	JProgressBar progressBar;
	private JTextField inputField;
	JTextField outputField;
	JTextField suffixField;

	private static AppFileChooser fileChooser;

	private JLabel sizeLabel;
	private JLabel spinnerLabel;
	JLabel statusLabel;
	private JPanel optionsPanel;
	JRadioButton radioFirst;
	JRadioButton radioSecond;
	JRadioButton radioThird;
	JLabel messageLabel;
	private JLabel widthLabel;
	private JLabel heightLabel;
	JSpinner scaleSpinner;
	JCheckBox filterCheckBox;
	JCheckBox subFilterCheckBox;
	JCheckBox flagCheckBox;
	private JScrollPane logScrollPane;
	private JTextArea logArea;
	private JPanel sizePanel;
	private JPanel modePanel1;
	private JPanel modePanel2;
	private JPanel modePanel3;

	/**
	 * Makes the three mode radio buttons mutually exclusive.
	 */
	private final ButtonGroup modeGroup = new ButtonGroup();

	private JPanel logPanel;

	private JPanel searchPanel;
	private JCheckBox filterEnableCheckBox;
	private JTextField filterField;
	JButton applyFilterButton;
	JLabel matchLabel;
	private JLabel filterLabel;
	private JLabel maxLabel;
	private JLabel outputLabel;
	private JLabel suffixLabel;
	JSpinner widthSpinner;
	JSpinner countSpinner;
	JSpinner ratioSpinner;
	private JLabel depthLabel;

	/**
	 * Set true by startScan and cleared at the end of waitForFutures.
	 */
	boolean busy = false;

	private static final FileFilter imageFilter;

	final static ExecutorService executor;

	/**
	 * Lets static code such as processImage write to this window's log through logLine.
	 */
	Consumer<String> logConsumer = this::logLine;
	private JPanel extraPanel;
	JCheckBox extraCheckBox;
	JSpinner lowSpinner;
	private JLabel lowLabel;
	private JLabel highLabel;
	JSpinner highSpinner;
	private JPanel rangePanel;
	JCheckBox keepCheckBox;

	/**
	 * Builds every panel in a fixed order and shows the frame. The options panel is disabled right
	 * after pack, and the panels added after that call are not covered by it. updateState(INITIAL)
	 * at the end then re-enables the options and starts a scan of whatever inputField holds.
	 */
	public ImageRenamer() {
		this.setIconImage(
				Toolkit.getDefaultToolkit().getImage(ImageRenamer.class.getResource(strings[24])));

		// Theme properties for the Aluminium look and feel; they must be set before setLookAndFeel
		// so the theme applies.
		Properties props = new Properties();
		props.put(strings[150], "");
		props.put(strings[79], strings[147]);
		props.put(strings[138], strings[4]);
		props.put(strings[152], strings[4]);
		props.put(strings[3], strings[71]);
		props.put(strings[85], strings[50]);
		props.put(strings[9], strings[124]);

		// A failure to install the look and feel is only logged at debug level; the window still
		// opens with the default look.
		try {
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[15]);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}

		setTitle(strings[134]);

		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[64], strings[30]));

		searchPanel = new JPanel();
		searchPanel.setLayout(new MigLayout("", strings[43], strings[117]));
		// Wraps the search panel and, below, the input field in drop targets, each with its own
		// listener.
		new DropPanel(searchPanel, new SearchPanelListener(this));
		getContentPane().add(searchPanel, strings[0]);

		JLabel lblImageBrowser = new JLabel(strings[83]);
		searchPanel.add(lblImageBrowser, strings[27]);

		messageLabel = new JLabel(strings[13]);
		searchPanel.add(messageLabel, strings[58]);
		messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
		messageLabel.setFont(new Font(strings[139], Font.BOLD, 12));
		messageLabel.setForeground(Color.DARK_GRAY);

		inputField = new JTextField();
		searchPanel.add(inputField, strings[35]);
		inputField.setFont(new Font(strings[139], Font.PLAIN, 10));
		inputField.addKeyListener(new SearchKeyListener(this));
		inputField.setColumns(10);
		new DropPanel(inputField, new SearchFieldListener(this));

		searchButton = new JButton(strings[87]);
		searchButton.addActionListener(e -> {
			chooseDirectory();
		});
		searchPanel.add(searchButton, strings[33]);

		filterEnableCheckBox = new JCheckBox(strings[67]);

		// The four filter controls are shown or hidden together, following this checkbox.
		filterEnableCheckBox.addActionListener(e -> {

			if (filterEnableCheckBox.isSelected()) {
				filterField.setVisible(true);
				applyFilterButton.setVisible(true);
				matchLabel.setVisible(true);
				filterLabel.setVisible(true);
			} else {
				filterField.setVisible(false);
				applyFilterButton.setVisible(false);
				matchLabel.setVisible(false);
				filterLabel.setVisible(false);
			}
		});
		searchPanel.add(filterEnableCheckBox, strings[141]);

		filterLabel = new JLabel(strings[38]);
		searchPanel.add(filterLabel, strings[48]);

		filterCheckBox = new JCheckBox(strings[125]);
		searchPanel.add(filterCheckBox, strings[46]);
		filterCheckBox.setSelected(true);
		// Unticking the main filter box disables the sub-filter and clears it, so the sub-filter
		// can never stay selected while it is disabled.
		filterCheckBox.addActionListener(e -> {
			subFilterCheckBox.setEnabled(filterCheckBox.isSelected());
			subFilterCheckBox.setSelected(false);
		});

		subFilterCheckBox = new JCheckBox(strings[143]);
		searchPanel.add(subFilterCheckBox, strings[37]);
		subFilterCheckBox.setEnabled(true);
		subFilterCheckBox.setSelected(false);

		filterField = new JTextField();

		filterField.addKeyListener(new FilterKeyListener2(this));
		filterField.setFont(new Font(strings[139], Font.BOLD, 12));
		filterField.setHorizontalAlignment(SwingConstants.CENTER);
		searchPanel.add(filterField, strings[105]);
		filterField.setColumns(10);

		matchLabel = new JLabel(strings[11]);

		matchLabel.setFont(new Font(strings[139], Font.PLAIN, 11));
		searchPanel.add(matchLabel, strings[120]);

		applyFilterButton = new JButton(strings[16]);
		// Applying the filter disables this button, and that disabled state is how the process
		// button and loadFiles recognise a filter that is in effect. The prefix is uppercased here
		// because filterByPrefix uppercases only the record names.
		applyFilterButton.addActionListener(e -> {
			filteredItems = filterByPrefix(items, filterField.getText().toUpperCase());
			applyFilterButton.setEnabled(false);
			matchLabel.setText(strings[7] + filteredItems.size());
			matchLabel.setFont(new Font(strings[137], Font.BOLD, 11));
		});
		searchPanel.add(applyFilterButton, strings[99]);

		// Brings the initial visibility in line with the checkbox, which starts unticked, so the
		// filter controls start hidden.
		applyFilterButton.setVisible(filterEnableCheckBox.isSelected());
		matchLabel.setVisible(filterEnableCheckBox.isSelected());
		filterField.setVisible(filterEnableCheckBox.isSelected());
		filterLabel.setVisible(filterEnableCheckBox.isSelected());

		optionsPanel = new JPanel();
		getContentPane().add(optionsPanel, strings[65]);
		optionsPanel.setLayout(new MigLayout("", strings[22], strings[142]));

		// Scale spinner: starts at 1.1, ranges from 0.1 to 2 in steps of 0.1.
		SpinnerNumberModel model = new SpinnerNumberModel(1.1f, 0.1d, 2d, 0.1f);

		modePanel1 = new JPanel();
		modePanel1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(modePanel1, strings[77]);
		modePanel1.setLayout(new MigLayout(strings[44], strings[59], strings[121]));

		radioFirst = new JRadioButton(strings[55]);
		// Each of the three radio handlers refreshes the mode panels and runs updateState(SELECT)
		// for the mode just chosen.
		radioFirst.addActionListener(e -> {
			setModePanelsEnabled(true);
			updateState(SELECT);
		});
		modeGroup.add(radioFirst);
		modePanel1.add(radioFirst, strings[108]);

		sizePanel = new JPanel();
		modePanel1.add(sizePanel, strings[81]);
		sizePanel.setLayout(new MigLayout("", strings[110], strings[89]));

		keepCheckBox = new JCheckBox(strings[144]);
		keepCheckBox.setSelected(true);
		sizePanel.add(keepCheckBox, strings[92]);

		widthLabel = new JLabel(strings[19]);
		sizePanel.add(widthLabel, strings[148]);

		countSpinner = new JSpinner();
		// Count spinner: starts at 1, ranges from 1 to 50.
		countSpinner.setModel(new SpinnerNumberModel(1, 1, 50, 1));
		countSpinner.setToolTipText(strings[21]);
		sizePanel.add(countSpinner, strings[25]);

		sizeLabel = new JLabel("");
		sizePanel.add(sizeLabel, strings[78]);

		maxLabel = new JLabel(strings[23]);

		sizePanel.add(maxLabel, strings[66]);

		widthSpinner = new JSpinner();
		widthSpinner.setToolTipText(strings[82]);
		widthSpinner.setModel(new SpinnerNumberModel(4, 1, 50, 1));
		sizePanel.add(widthSpinner, strings[106]);

		depthLabel = new JLabel(strings[128]);
		sizePanel.add(depthLabel, strings[146]);

		heightLabel = new JLabel(strings[93]);
		sizePanel.add(heightLabel, strings[18]);

		scaleSpinner = new JSpinner();
		sizePanel.add(scaleSpinner, strings[149]);
		scaleSpinner.setModel(model);

		modePanel2 = new JPanel();
		modePanel2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(modePanel2, strings[60]);

		radioSecond = new JRadioButton(strings[26]);
		radioSecond.addActionListener(e -> {
			setModePanelsEnabled(true);
			updateState(SELECT);
		});
		modePanel2.setLayout(new MigLayout(strings[56], strings[103], strings[57]));
		modeGroup.add(radioSecond);
		modePanel2.add(radioSecond, strings[114]);

		outputLabel = new JLabel(strings[132]);
		modePanel2.add(outputLabel, strings[145]);

		outputField = new JTextField("");
		modePanel2.add(outputField, strings[95]);

		browseButton = new JButton(strings[131]);
		browseButton.addActionListener(e -> {
			chooseOutputDirectory();
		});
		outputField.setFont(new Font(strings[139], Font.PLAIN, 10));
		outputField.addKeyListener(new OutputKeyListener2(this));
		modePanel2.add(browseButton, strings[53]);

		suffixLabel = new JLabel(strings[84]);
		modePanel2.add(suffixLabel, strings[14]);

		JLabel suffixLabel2 = new JLabel(strings[1]);
		modePanel2.add(suffixLabel2, strings[101]);

		suffixField = new JTextField(strings[97]);
		modePanel2.add(suffixField, strings[5]);
		suffixField.setFont(new Font(strings[139], Font.PLAIN, 10));

		flagCheckBox = new JCheckBox(strings[80]);
		modePanel2.add(flagCheckBox, strings[68]);
		flagCheckBox.setSelected(true);

		ratioSpinner = new JSpinner();
		// Ratio spinner: doubles from 0 to 20, starting at 1.
		ratioSpinner.setModel(new SpinnerNumberModel(1d, 0d, 20d, 1d));
		ratioSpinner.setToolTipText(strings[41]);
		modePanel2.add(ratioSpinner, strings[115]);

		spinnerLabel = new JLabel(strings[10]);
		modePanel2.add(spinnerLabel, strings[47]);

		modePanel3 = new JPanel();
		modePanel3.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(modePanel3, strings[116]);

		radioThird = new JRadioButton(strings[104]);
		radioThird.addActionListener(e -> {
			setModePanelsEnabled(true);
			updateState(SELECT);
		});
		modePanel3.setLayout(new MigLayout(strings[56], strings[62], strings[98]));
		modeGroup.add(radioThird);
		modePanel3.add(radioThird, strings[74]);

		JPanel statusPanel = new JPanel();
		getContentPane().add(statusPanel, strings[42]);
		statusPanel.setLayout(new MigLayout("", strings[151], strings[135]));

		statusLabel = new JLabel("");
		statusPanel.add(statusLabel, strings[112]);

		progressBar = new JProgressBar();
		statusPanel.add(progressBar, strings[60]);

		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[36]);
		logPanel.setLayout(new MigLayout(strings[56], strings[91], strings[118]));

		logArea = new JTextArea();
		logArea.setFont(new Font(strings[2], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		((DefaultCaret) logArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

		logScrollPane = new JScrollPane(logArea);
		logPanel.add(logScrollPane, strings[77]);

		JPanel controlPanel = new JPanel();
		getContentPane().add(controlPanel, strings[52]);
		controlPanel.setLayout(new MigLayout(strings[56], strings[151], strings[63]));

		startButton = new JButton(strings[61]);
		startButton.addActionListener(e -> {
			clearLog();
		});
		controlPanel.add(startButton, strings[153]);

		processButton = new JButton(strings[86]);
		// When the filter is on and has been applied (its button disabled), filteredItems is
		// processed. With a null table the handler stops there; otherwise it continues and also
		// processes the full items list.
		processButton.addActionListener(e -> {
			String[] table = StringTable.load();

			if (filterEnableCheckBox.isSelected()) {
				if (!applyFilterButton.isEnabled()) {
					processItems(filteredItems);
					if (table == null)
						return;
				}
			}
			processItems(items);
		});
		controlPanel.add(processButton, strings[102]);

		exitButton = new JButton(strings[69]);
		// Uses the static instance rather than this, so it depends on main having assigned it.
		exitButton.addActionListener(e -> {
			instance.setVisible(false);
			instance.dispose();
			System.exit(0);
		});
		controlPanel.add(exitButton, strings[75]);

		pack();
		setLocationRelativeTo(null);

		// Disables the whole options panel and then preselects the first mode, so options stay
		// inactive until a scan or selection enables them.
		ComponentUtil.setEnabledRecursive(optionsPanel, false, null);
		radioFirst.setSelected(true);

		// The extra panel and its range spinners are added after the recursive disable above, so
		// that call did not disable them.
		extraPanel = new JPanel();
		modePanel1.add(extraPanel, strings[28]);
		extraPanel.setLayout(new MigLayout("", strings[151], strings[8]));

		extraCheckBox = new JCheckBox(strings[133]);
		extraPanel.add(extraCheckBox, strings[112]);

		rangePanel = new JPanel();
		extraPanel.add(rangePanel, strings[60]);
		rangePanel.setLayout(new MigLayout("", strings[140], strings[17]));

		lowLabel = new JLabel(strings[45]);
		rangePanel.add(lowLabel, strings[112]);

		lowSpinner = new JSpinner();
		rangePanel.add(lowSpinner, strings[119]);
		// Low and high bounds both lie in 0 to 255, with defaults of 0 and 245.
		lowSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));

		highLabel = new JLabel(strings[107]);
		rangePanel.add(highLabel, strings[136]);

		highSpinner = new JSpinner();
		rangePanel.add(highSpinner, strings[123]);
		highSpinner.setModel(new SpinnerNumberModel(245, 0, 255, 1));

		setVisible(true);

		updateState(INITIAL);
	}

	/**
	 * Handles INITIAL (1) or SELECT (0). For SELECT, the chosen mode decides whether processing is
	 * allowed: mode one starts a rescan, mode two counts matches from renameMatches, and mode
	 * three always allows it. With a null table, each branch sets the process button and returns.
	 * Any other stage, or SELECT without a null table, reaches the final block, which rescans and
	 * enables everything.
	 */
	void updateState(int stage) {
		String[] table = StringTable.load();

		boolean enabled = false;

		if (stage == SELECT) {
			if (radioFirst.isSelected()) {
				enabled = startScan();
				if (table == null) {
					processButton.setEnabled(enabled);
					return;
				}
			}
			if (radioSecond.isSelected()) {
				enabled = renameMatches() > 0;
				if (table == null) {
					processButton.setEnabled(enabled);
					return;
				}
			}
			if (radioThird.isSelected()) {
				enabled = true;
				if (table == null) {
					processButton.setEnabled(enabled);
					return;
				}
			}
			// Reached under SELECT only when none of the mode branches returned; it disables the
			// options before the null-table check.
			ComponentUtil.setEnabledRecursive(optionsPanel, false, null);
			if (table == null) {
				processButton.setEnabled(enabled);
				return;
			}
		}
		// The INITIAL path: it always rescans, re-enables the options and the mode panels, and
		// enables processing regardless of what was found.
		enabled = true;
		startScan();
		ComponentUtil.setEnabledRecursive(optionsPanel, true, null);
		setModePanelsEnabled(true);
		processButton.setEnabled(true);
	}

	/**
	 * Enables only the panel of the selected mode, and only when enabled is true; modePanel3 is
	 * not touched here.
	 */
	private void setModePanelsEnabled(boolean enabled) {
		ComponentUtil.setEnabledRecursive(modePanel1, radioFirst.isSelected() && enabled,
				JRadioButton.class);
		ComponentUtil.setEnabledRecursive(modePanel2, radioSecond.isSelected() && enabled,
				JRadioButton.class);
	}

	/**
	 * Disabling turns off the whole options panel; enabling also narrows the mode panels to the
	 * selected mode.
	 */
	private void setOptionsEnabled(boolean enabled) {
		ComponentUtil.setEnabledRecursive(optionsPanel, enabled, null);

		if (enabled) {
			setModePanelsEnabled(enabled);
		}
	}

	/**
	 * Takes over the given list as items and remembers the scanned path. An empty list leaves the
	 * options untouched and disables processing; for example, zero records returns false with the
	 * process button off. A filter that is already applied is re-run against the new list.
	 */
	boolean loadFiles(ArrayList<Record> list, File path) {
		items = list;

		selectedFile = path;

		ComponentUtil.setEnabledRecursive(searchPanel, true, null);
		// Processing is enabled only when at least one record was found.
		processButton.setEnabled(!items.isEmpty());

		if (items.isEmpty())
			return false;

		ComponentUtil.setEnabledRecursive(optionsPanel, true, null);
		setModePanelsEnabled(true);

		if (filterEnableCheckBox.isSelected()) {
			if (!applyFilterButton.isEnabled())
				filteredItems = filterByPrefix(items, filterField.getText().toUpperCase());
		}
		return true;
	}

	/**
	 * Runs the scan on a new thread, not on the event thread. The message label turns orange and
	 * the search panel stays disabled until loadFiles re-enables it. It always returns true, so
	 * callers cannot tell whether the scan found anything.
	 */
	private boolean startScan() {
		String startDir = inputField.getText();
		File fileObj = new File(startDir);
		ArrayList<Record> list = new ArrayList<>();

		messageLabel.setText(strings[76]);
		messageLabel.setFont(new Font(strings[139], Font.BOLD, 12));
		messageLabel.setForeground(Color.ORANGE);
		ComponentUtil.setEnabledRecursive(searchPanel, false, null);

		busy = true;
		ScanTask r = new ScanTask(this, fileObj, list);
		new Thread(r).start();
		return true;
	}

	/**
	 * Collects the files under the output directory and counts records whose id plus the suffix
	 * field text equals a file's base name. For example, id "A1" with suffix "_x" matches
	 * "A1_x.png". Each match is logged and removed from both the unmatched list and the file list.
	 * Records left unmatched are logged at the end, and the count decides the SELECT result in
	 * updateState.
	 */
	private int renameMatches() {
		String[] table = StringTable.load();

		// With no scan yet there is nothing to match, so the count is zero.
		if (items == null)
			return 0;
		int count = 0;

		String outputDir = outputField.getText();
		ArrayList<File> fileList = new ArrayList<>();
		File outFileObj = new File(outputDir);
		log(strings[40] + outFileObj + strings[39] + inputField.getText());

		collectFiles(outFileObj, fileList);
		// Starts as a copy of items, so removing matched records leaves items unchanged.
		List<Record> unmatched = new ArrayList<>(items);

		Iterator<Record> recordIterator = items.iterator();
		boolean checkRecord = table == null;

		while (!checkRecord || recordIterator.hasNext()) {
			Record record = recordIterator.next();
			checkRecord = true;

			Iterator<File> fileIterator = fileList.iterator();
			boolean checkFile = table == null;

			while (!checkFile || fileIterator.hasNext()) {
				File file = fileIterator.next();
				checkFile = true;

				// getBaseName drops the extension, so files that differ only in extension match
				// the same record.
				if (FilenameUtils.getBaseName(file.getName()).equals(
						record.getId() + suffixField.getText())) {
					log(strings[96] + file.getAbsolutePath() + strings[88]
							+ record.getPath());
					count++;
					unmatched.remove(record);
					fileList.remove(file);

					if (table == null)
						break;
				}
			}
		}

		log(strings[6] + count + "" + items.size() + strings[49]);

		Iterator<Record> unmatchedIterator = unmatched.iterator();
		boolean checkUnmatched = table == null;

		while (!checkUnmatched || unmatchedIterator.hasNext()) {
			Record record = unmatchedIterator.next();
			log(strings[20] + record.getId() + "");
			checkUnmatched = true;
		}
		return count;
	}

	/**
	 * Static helper used by the apply button and loadFiles. A null list gives an empty result
	 * instead of an error, and matching is by uppercase prefix. For example, prefix "IMG" keeps
	 * "img_01" but not "my_img".
	 */
	private static List<Record> filterByPrefix(List<Record> list, String prefix) {
		String[] table = StringTable.load();
		List<Record> result = new ArrayList<>();

		if (list != null) {
			Iterator<Record> iterator = list.iterator();
			boolean check = table == null;

			while (!check || iterator.hasNext()) {
				Record e = iterator.next();
				if (e.getName().toUpperCase().startsWith(prefix)) {
					result.add(e);
				}
				check = true;
			}
		}
		return result;
	}

	/**
	 * Only the first dropped file is used. When it exists, its path fills both the input and
	 * output fields, and updateState(INITIAL) runs even if it does not exist.
	 */
	void onFilesDropped(File[] files) {
		if (files.length > 0) {
			File file = files[0];
			if (file.exists()) {
				String path = file.getAbsolutePath();
				inputField.setText(path);
				outputField.setText(path);
				setOptionsEnabled(true);
			}
			updateState(INITIAL);
		}
	}

	/**
	 * Opens in the last scanned directory if there is one, and copies the chosen folder into both
	 * the input and output fields before rescanning. A cancelled dialog still triggers the rescan
	 * with the old text.
	 */
	private void chooseDirectory() {
		if (selectedFile != null)
			fileChooser.setCurrentDirectory(selectedFile);
		fileChooser.setDialogTitle(strings[127]);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		File file = chooseFile(fileChooser);
		if (file != null) {
			inputField.setText(file.getAbsolutePath());
			outputField.setText(file.getAbsolutePath());
		}

		updateState(INITIAL);
	}

	private void chooseOutputDirectory() {
		fileChooser.setDialogTitle(strings[113]);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Sets the chooser's default to the current input path, so the output browser opens beside
		// the source.
		AppFileChooser.setDefaultDirectory(new File(inputField.getText()));
		File file = chooseFile(fileChooser);
		if (file != null) {
			outputField.setText(file.getAbsolutePath());
		}
	}

	/**
	 * Returns null unless the dialog was approved. An approved selection that does not exist is
	 * replaced by its parent directory, so a typed new folder name yields the folder above it.
	 */
	private File chooseFile(AppFileChooser fileChooser) {

		File result = null;
		int chosenValue = fileChooser.showOpenDialog(instance);
		instance.requestFocus();
		switch (chosenValue) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				if (ImageRenamer.fileChooser.getSelectedFile().exists()) {
					result = fileChooser.getSelectedFile();
					break;
				}
				result = new File(fileChooser.getSelectedFile().getParent());
			}
			break;
		}
		return result;
	}

	/**
	 * Recursive walk that appends the files accepted by imageFilter to fileList, skipping any
	 * subdirectory whose name contains strings[12]. listFiles returns null when dir is not a
	 * readable directory, and that case adds nothing.
	 */
	private void collectFiles(File dir, ArrayList<File> fileList) {
		String[] table = StringTable.load();

		File[] arr = dir.listFiles(imageFilter);

		if (arr != null) {
			int index = 0;
			boolean check = table == null;

			while (!check || index < arr.length) {
				File file = arr[index];

				if (file.isDirectory()) {
					if (!file.getName().contains(strings[12])) {
						collectFiles(file, fileList);

						// With a non-null table, the directory itself is also added after its
						// contents.
						if (table != null)
							fileList.add(file);
					}
				} else {
					fileList.add(file);
				}
				index++;
				check = true;
			}
		}
	}

	/**
	 * Disables processing first, so a second click cannot start another task over the same list.
	 */
	private void processItems(List<Record> list) {

		processButton.setEnabled(false);

		ProcessTask r = new ProcessTask(this, list);
		new Thread(r).start();
	}

	/**
	 * setText(null) empties the log area.
	 */
	final void clearLog() {
		logArea.setText(null);
	}

	/**
	 * Every 500 ms, drops finished futures from the list, which changes the caller's list, and
	 * reports how many are done out of totalCount. For example, with totalCount 8 and 6 still
	 * pending, done is 2 and progress is 25. It loops until the list is empty, then forces the bar
	 * to 100 and clears busy.
	 */
	void waitForFutures(List<Future<Boolean>> list) {
		do {
			list.removeIf(Future::isDone);
			int done = totalCount - list.size();
			// The float multiply avoids integer truncation before the division; the cast then
			// truncates, so 1 of 3 shows 33.
			int progress = (int) ((done * 100f) / (totalCount));
			statusLabel.setText(String.format(strings[94], done, totalCount));
			progressBar.setValue(progress);

			if (progress >= 100) {
				log(strings[109]);
			}
			// On interruption it restores the thread's interrupt flag, logs the stop, and carries
			// on polling.
			try {
				Thread.sleep(500);
			}
			catch (InterruptedException e) {
				Log.logger.error(e.getMessage() + "\n" + Log.describe(e));
				Thread.currentThread().interrupt();
				log(strings[126]);
			}
		}
		while (!list.isEmpty());
		progressBar.setValue(100);
		busy = false;
	}

	/**
	 * Works on one record through its reader: for each channel, a file built by buildName in the
	 * reader's directory, if it exists, replaces the file at reader.locate for that channel.
	 * Nothing happens unless the gray file exists. Returns false when there is no reader or any
	 * step throws, otherwise true.
	 */
	public static boolean processImage(Record record, Consumer<String> logConsumer) {
		long startTime = Calendar.getInstance().getTimeInMillis();
		boolean result = true;
		String[] table = StringTable.load();
		FormatReader reader = record.getReader();
		if (reader == null) {
			Log.logger.error(ImageRenamer.strings[51] + record.getName());
			return false;
		}
		String sourceFileName = reader.getFileName();
		// Derived images are written beside the record's own file, not in the reader's directory.
		Path parentPath = record.getPath().getParent();
		Path sourcePath = parentPath.resolve(sourceFileName);
		String prefix = reader.getPrefix();
		String recordName = record.getName();
		try {
			ColorMode colorMode = reader.getColorMode();
			// A missing color mode falls back to UNDEFINED, so the toString call further on never
			// gets null.
			if (colorMode == null)
				colorMode = ColorMode.UNDEFINED;

			String name = reader.buildName(Channel2.GRAY, ImageRenamer.strings[122],
					ImageFormat.PNG);

			Path path = reader.getDirectory();

			File srcFile = path.resolve(name).toFile();
			File grayFile = reader.locate(Channel2.GRAY).toFile();

			// The gray file gates every later step; without it, only the message at the end is
			// logged.
			if (srcFile.exists()) {

				if (srcFile.exists()) {
					if (grayFile.exists())
						Files.delete(grayFile.toPath());
				}
				// The existing target is deleted first so the rename has a free name to move onto.
				srcFile.renameTo(grayFile);

				name = reader.buildName(Channel2.BINARY, ImageRenamer.strings[34],
						ImageFormat.PNG);
				srcFile = path.resolve(name).toFile();
				File tgtFile = reader.locate(Channel2.BINARY).toFile();

				// When there is no binary file, the depth target is built from the gray image in
				// the else branch instead of the binary and color files being moved.
				if (srcFile.exists()) {

					if (srcFile.exists()) {
						if (tgtFile.exists())
							Files.delete(tgtFile.toPath());
					}
					srcFile.renameTo(tgtFile);

					name = reader.buildName(Channel2.COLOR, ImageRenamer.strings[34],
							ImageFormat.PNG);
					srcFile = path.resolve(name).toFile();
					tgtFile = reader.locate(Channel2.COLOR).toFile();

					if (srcFile.exists()) {

						if (srcFile.exists()) {
							if (tgtFile.exists())
								Files.delete(tgtFile.toPath());
						}
						srcFile.renameTo(tgtFile);

						if (table != null) {
							ImageSink.store(ImageSource.create(ImageIO.read(grayFile), colorMode),
									reader.buildTarget(null, PixelKind.DEPTH, PatchSource.ORIG));
						}
					}

				} else {

					ImageSink.store(ImageSource.create(ImageIO.read(grayFile), colorMode),
							reader.buildTarget(null, PixelKind.DEPTH, PatchSource.ORIG));
				}

				name = reader.buildName(Channel2.THUMB, ImageRenamer.strings[34],
						ImageFormat.JPG);
				srcFile = path.resolve(name).toFile();
				File thumbFile = reader.locate(Channel2.THUMB).toFile();

				// The thumb file is moved first; if the RGB file is missing, the thumb image is
				// written next to the record's file under the prefix plus strings[130].
				if (srcFile.exists()) {

					if (srcFile.exists()) {
						if (thumbFile.exists())
							Files.delete(thumbFile.toPath());
					}
					srcFile.renameTo(thumbFile);

					name = reader.buildName(Channel2.RGB, ImageRenamer.strings[34],
							ImageFormat.JPG);
					srcFile = path.resolve(name).toFile();
					tgtFile = reader.locate(Channel2.RGB).toFile();

					if (srcFile.exists()) {

						if (srcFile.exists()) {
							if (tgtFile.exists())
								Files.delete(tgtFile.toPath());
						}
						srcFile.renameTo(tgtFile);

						if (table != null) {

							BufferedImage cImg = ImageIO.read(thumbFile);
							ImageWriter.write(cImg, sourcePath, prefix + ImageRenamer.strings[130], 0);
						}
					} else {

						BufferedImage cImg = ImageIO.read(thumbFile);
						ImageWriter.write(cImg, sourcePath, prefix + ImageRenamer.strings[130], 0);
					}
				}

				name = reader.buildName(Channel2.SOURCE, ImageRenamer.strings[34],
						ImageFormat.JPG);
				srcFile = path.resolve(name).toFile();
				File sourceFile = reader.locate(Channel2.SOURCE).toFile();

				// Same pattern for the source and quality files: if quality is missing, the moved
				// source image is written under the prefix plus strings[90].
				if (srcFile.exists()) {

					if (srcFile.exists()) {
						if (sourceFile.exists())
							Files.delete(sourceFile.toPath());
					}
					srcFile.renameTo(sourceFile);

					name = reader.buildName(Channel2.QUALITY, ImageRenamer.strings[34],
							ImageFormat.JPG);
					srcFile = path.resolve(name).toFile();
					tgtFile = reader.locate(Channel2.QUALITY).toFile();

					if (srcFile.exists()) {

						if (srcFile.exists()) {
							if (tgtFile.exists())
								Files.delete(tgtFile.toPath());
						}
						srcFile.renameTo(tgtFile);

						if (table != null) {

							BufferedImage cImg = ImageIO.read(sourceFile);
							ImageWriter.write(cImg, sourcePath, prefix + ImageRenamer.strings[90], 0);
						}
					} else {

						BufferedImage cImg = ImageIO.read(sourceFile);
						ImageWriter.write(cImg, sourcePath, prefix + ImageRenamer.strings[90], 0);
					}
				}

				// Stores the reader's size, the color mode and a fixed status value on the record,
				// once all moves are done.
				record.setProperty(ImageRenamer.strings[100], reader.getSize().toString());
				record.setProperty(ImageRenamer.strings[72], colorMode.toString());
				record.setProperty(ImageRenamer.strings[54], ImageRenamer.strings[32]);

				// The elapsed time since startTime is added to the log line.
				String log = recordName + ImageRenamer.strings[31]
						+ TimeUtils.formatTimeAgo(startTime) + " ";
				Log.logger.debug(log);
				// With no consumer it returns here. With a consumer and a non-null table, it goes
				// on to also log the message below.
				if (logConsumer == null)
					return result;
				logConsumer.accept(log);
				if (table == null)
					return result;
			}

			String message = recordName + ImageRenamer.strings[70];
			Log.logger.debug(message);
			if (logConsumer != null)
				logConsumer.accept(message);
		}
		catch (Exception e) {
			// Any exception in the moves, reads or writes is logged with the record name and turns
			// the result into false; files already moved stay moved.
			Log.logger.error(ImageRenamer.strings[73] + recordName + ImageRenamer.strings[129]);
			Log.logger.error(e.getStackTrace());
			result = false;
		}
		return result;
	}

	/**
	 * Appends the message to the log area when one exists and otherwise sends it to the logger.
	 * With a non-null table, an appended message also goes to the logger.
	 */
	void log(String message) {
		String[] table = StringTable.load();
		if (logArea != null) {
			logArea.append(message + "\n");
			logArea.repaint();
			if (table == null)
				return;
		}
		Log.logger.info(message);
	}

	/**
	 * The constructor shows the frame itself; main then replaces EXIT_ON_CLOSE with
	 * DISPOSE_ON_CLOSE and creates the chooser that the browse buttons need.
	 */
	public static void main(String[] args) {
		instance = new ImageRenamer();
		instance.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		instance.setVisible(true);

		fileChooser = new AppFileChooser();
	}

	/**
	 * Static accessors that let code outside this class read these fields without holding a
	 * reference to the field itself.
	 */
	static JCheckBox getKeepCheckBox(ImageRenamer parent) {
		return parent.keepCheckBox;
	}

	static JTextField getSuffixField(ImageRenamer parent) {
		return parent.suffixField;
	}

	/**
	 * Target of logConsumer, so callers using the consumer go through the same log path.
	 */
	private void logLine(String line) {
		log(line);
	}

	/**
	 * Stage codes for updateState: INITIAL rescans and enables everything, SELECT checks the
	 * selected mode.
	 */
	final static int INITIAL = 1;
	final static int SELECT = 0;
}
