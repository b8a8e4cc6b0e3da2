/*
 * Builds a Swing window that lets the user pick a directory by typing it, dropping files, or using
 * a chooser. It scans that directory into TileGenerator objects, can narrow them by a name prefix,
 * and starts processing in one of four modes on a background thread. The mode travels through the
 * shared ButtonGroup: each mode radio carries a ModeButtonModel whose mode field runSelectedMode
 * reads when Start is pressed. files, filteredFiles and rootDirectory are instance state refreshed
 * by loadPath, while most controls are static fields. Most UI text comes from the strings table,
 * which the static initializer fills before any constructor runs. main must create the window
 * before the file chooser, and chooseDirectory relies on both.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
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
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Initial value of countSpinner.
	 */
	private int initialCount = 10;
	/**
	 * Initial value of secondCountSpinner.
	 */
	private int secondCount = 1;
	private float minStep = 0.0002f;
	/**
	 * Initial value of stepSpinner, within its 0 to 1 range.
	 */
	private float defaultStep = 0.1f;
	/**
	 * Assigned only in main; the exit button and chooseDirectory go through it, so they depend on
	 * main having run.
	 */
	private static MainWindow mainWindow;

	/**
	 * Null until loadPath finds an existing path; filteredFiles is treated as current only while
	 * applyFilterButton is disabled.
	 */
	private List<TileGenerator> files = null;
	private List<TileGenerator> filteredFiles = null;

	private File rootDirectory = null;

	static String appName;
	private static JButton searchButton;
	static JButton startButton;
	private static JButton exitButton;
	static JProgressBar progressBar;
	private static JTextField pathField;
	private static AppFileChooser fileChooser;

	private static final String prefixText;
	private static final String suffixText;

	/**
	 * Built in the static initializer, each tagged with one Mode; the mode radios adopt these
	 * models so the group selection identifies the mode.
	 */
	private static final ButtonModel adjustModel;
	private static final ButtonModel reinitModel;
	private static final ButtonModel correctModel;
	private static final ButtonModel rotateModel;

	private static String lastSearchPath;
	private static JLabel sizeLabel;
	static JLabel statusLabel;
	private static JPanel settingsPanel;
	private static JRadioButton adjustRadio;
	private static JRadioButton reinitRadio;
	private static JLabel infoLabel;
	private static JLabel limitLabel;
	private static JLabel heightLabel;
	static JSpinner stepSpinner;
	private static JLabel stepLabel;
	JCheckBox limitCheckBox;
	private JPanel adjustOptionsPanel;
	private JLabel countLabel;
	JSpinner countSpinner;
	private JLabel secondCountLabel;
	JSpinner secondCountSpinner;
	private JScrollPane logScrollPane;
	JTextArea logArea;
	private JPanel modeOptionsPanel;
	private JPanel reinitPanel;


	private final ButtonGroup modeGroup = new ButtonGroup();
	private JPanel logPanel;
	/**
	 * Holds the result of validateNumericField on stepField; Start is enabled only when this and
	 * loadPath are both true.
	 */
	boolean pathValid = false;
	/**
	 * Read once in the static initializer and used to size the thread spinner.
	 */
	private final static int cpuCount;

	JTextField stepField;
	
	private JPanel mainPanel;
	private JCheckBox filterCheckBox;
	private JTextField filterField;
	JButton applyFilterButton;
	JLabel filterCountLabel;
	private JLabel filterLabel;
	JSpinner maxSizeSpinner;
	private JLabel maxSizeLabel;
	private JLabel sizeLimitLabel;
	JSpinner sizeSpinner;
	private JRadioButton rotateRadio;
	private JPanel correctPanel;
	private JPanel rotatePanel;
	private JPanel rotateOptionsPanel;
	private JRadioButton firstOptionRadio;
	private JRadioButton secondOptionRadio;
	private JSpinner angleSpinner;
	private JPanel bottomPanel;
	private final ButtonGroup optionGroup = new ButtonGroup();
	private JSpinner threadSpinner;
	private JPanel threadPanel;
	private JLabel threadLabel;

	public MainWindow() {

		setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow.class.getResource(strings[68])));

		// The theme properties are set on AluminiumLookAndFeel before the look and feel is
		// installed, so the installed one picks them up.
		Properties props = new Properties();
		props.put(strings[124], "");
		props.put(strings[29], strings[82]);
		props.put(strings[64], strings[100]);
		props.put(strings[70], strings[100]);
		props.put(strings[2], strings[3]);
		props.put(strings[20], strings[120]);
		props.put(strings[83], strings[16]);

		try {
			//Set the look and feel
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[28]);
		}
		catch (Exception ex) {
			// A failure is logged only at debug level, and Swing keeps whatever look and feel it
			// already had.
			Log.logger.debug(Log.stackTrace(ex));
		}

		setTitle(strings[26]);
		// main later replaces this with DISPOSE_ON_CLOSE.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[59], strings[6]));

		mainPanel = new JPanel();
		mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(mainPanel, strings[62]);
		mainPanel.setLayout(new MigLayout("", strings[98], strings[94]));

		// Wraps mainPanel with a DropPanel whose FileDropListener is bound to this window.
		new DropPanel(mainPanel, new FileDropListener(this));

		JLabel label = new JLabel(strings[105]);
		mainPanel.add(label, strings[69]);

		pathField = new JTextField();
		mainPanel.add(pathField, strings[46]);
		pathField.setFont(new Font(strings[40], Font.PLAIN, 10));
		pathField.addKeyListener(new PathKeyListener(this));
		pathField.setColumns(10);

		new DropPanel(pathField, new PathFieldListener(this));

		searchButton = new JButton(strings[44]);
		mainPanel.add(searchButton, strings[34]);

		filterCheckBox = new JCheckBox(strings[90]);
		// The checkbox shows or hides the four filter controls together; the calls after the apply
		// button is added set their starting visibility to match.
		filterCheckBox.addActionListener(e -> {
			filterField.setVisible(filterCheckBox.isSelected());
			applyFilterButton.setVisible(filterCheckBox.isSelected());
			filterCountLabel.setVisible(filterCheckBox.isSelected());
			filterLabel.setVisible(filterCheckBox.isSelected());
		});
		mainPanel.add(filterCheckBox, strings[80]);
		infoLabel = new JLabel(strings[91]);
		mainPanel.add(infoLabel, strings[61]);
		infoLabel.setHorizontalAlignment(SwingConstants.LEFT);

		filterLabel = new JLabel(strings[17]);
		mainPanel.add(filterLabel, strings[47]);

		filterField = new JTextField();
		filterField.addKeyListener(new FilterKeyListener(this));
		filterField.setFont(new Font(strings[40], Font.BOLD, 12));
		filterField.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(filterField, strings[116]);
		filterField.setColumns(10);

		filterCountLabel = new JLabel(strings[14]);
		filterCountLabel.setFont(new Font(strings[40], Font.PLAIN, 11));
		mainPanel.add(filterCountLabel, strings[37]);

		applyFilterButton = new JButton(strings[125]);
		// Recomputes filteredFiles from the full list, then disables the button; runSelectedMode
		// and loadPath read that disabled state as meaning the filter is applied. With 3 matches
		// the label shows its prefix text followed by 3.
		applyFilterButton.addActionListener(e -> {
			filteredFiles = filterByName(files);
			applyFilterButton.setEnabled(false);
			filterCountLabel.setText(strings[118] + filteredFiles.size());
			filterCountLabel.setFont(new Font(strings[40], Font.BOLD, 11));
		});
		mainPanel.add(applyFilterButton, strings[110]);
		applyFilterButton.setVisible(filterCheckBox.isSelected());
		filterCountLabel.setVisible(filterCheckBox.isSelected());
		filterField.setVisible(filterCheckBox.isSelected());
		filterLabel.setVisible(filterCheckBox.isSelected());

		searchButton.addActionListener(arg0 -> chooseDirectory());

		settingsPanel = new JPanel();
		settingsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		getContentPane().add(settingsPanel, strings[52]);
		settingsPanel.setLayout(new MigLayout("", strings[109], strings[102]));

		SpinnerModel spinnerModel = new SpinnerNumberModel(
				minStep,	//initial value
				0.0D,	//min
				1.0D,	//max
				0.0001F);	//step
		// Backs stepSpinner: starts at defaultStep (0.1), bounded 0 to 1, arrows move it by 0.01.
		SpinnerModel spinnerModel2 = new SpinnerNumberModel(
				defaultStep,	//initial value
				0.0D,	//min
				1.0D,	//max
				0.01F);	//step

		adjustOptionsPanel = new JPanel();
		adjustOptionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		settingsPanel.add(adjustOptionsPanel, strings[67]);
		adjustOptionsPanel.setLayout(new MigLayout(strings[11], strings[43], strings[31]));

		adjustRadio = new JRadioButton(strings[131]);
		// Every mode radio runs this same check, so the options panel is enabled only while ADJUST
		// is the selected mode.
		adjustRadio.addActionListener(e -> {
			ComponentUtil.setPanelEnabled(modeOptionsPanel, adjustRadio.isSelected());
		});
		// The model is set before the radio joins modeGroup so the group tracks the
		// ModeButtonModel; selecting it afterwards makes ADJUST the starting mode, so the group
		// always has a selection.
		adjustRadio.setModel(adjustModel);
		modeGroup.add(adjustRadio);
		adjustOptionsPanel.add(adjustRadio, strings[55]);
		adjustRadio.setSelected(true);

		modeOptionsPanel = new JPanel();
		adjustOptionsPanel.add(modeOptionsPanel, strings[132]);
		modeOptionsPanel.setLayout(new MigLayout(strings[85], strings[114], strings[54]));

		countLabel = new JLabel(strings[0]);
		modeOptionsPanel.add(countLabel, strings[71]);

		countSpinner = new JSpinner();
		// No minimum or maximum, step 1; the spinner starts disabled on its own.
		countSpinner.setModel(new SpinnerNumberModel(initialCount, null, null, Integer.valueOf(1)));
		countSpinner.setEnabled(false);
		modeOptionsPanel.add(countSpinner, strings[63]);

		secondCountLabel = new JLabel(strings[45]);
		modeOptionsPanel.add(secondCountLabel, strings[27]);

		secondCountSpinner = new JSpinner();
		secondCountSpinner.setModel(new SpinnerNumberModel(secondCount, null, null, Integer.valueOf(1)));
		secondCountSpinner.setEnabled(false);
		modeOptionsPanel.add(secondCountSpinner, strings[33]);

		limitLabel = new JLabel(strings[13]);
		modeOptionsPanel.add(limitLabel, strings[93]);

		stepField = new JTextField();
		stepField.addKeyListener(new StepKeyListener(this));
		stepField.addActionListener(arg0 -> {
		});
		// The starting text is validated further down, which decides pathValid.
		stepField.setText(strings[122]);
		stepField.setHorizontalAlignment(SwingConstants.RIGHT);
		modeOptionsPanel.add(stepField, strings[101]);
		stepField.setColumns(10);

		sizeLabel = new JLabel("");
		modeOptionsPanel.add(sizeLabel, strings[72]);

		heightLabel = new JLabel(strings[12]);
		modeOptionsPanel.add(heightLabel, strings[51]);

		stepSpinner = new JSpinner();
		modeOptionsPanel.add(stepSpinner, strings[49]);
		stepSpinner.setModel(spinnerModel2);
		stepSpinner.setEnabled(false);

		stepLabel = new JLabel("");
		modeOptionsPanel.add(stepLabel, strings[9]);
		
		sizeLimitLabel = new JLabel(strings[10]);
		modeOptionsPanel.add(sizeLimitLabel, strings[106]);
		
		sizeSpinner = new JSpinner();
		sizeSpinner.setToolTipText(strings[107]);
		// Starts at 120 within 1 to 150 in steps of 10, so the up arrow gives 130, 140, 150 and
		// then stops.
		sizeSpinner.setModel(new SpinnerNumberModel(120, 1, 150, 10));
		sizeSpinner.setEnabled(false);
		modeOptionsPanel.add(sizeSpinner, strings[126]);
		
		maxSizeLabel = new JLabel(strings[21]);
		modeOptionsPanel.add(maxSizeLabel, strings[112]);
		
		maxSizeSpinner = new JSpinner();
		maxSizeSpinner.setToolTipText(strings[103]);
		// Starts at its lower bound 150 and can rise to 255 in steps of 10.
		maxSizeSpinner.setModel(new SpinnerNumberModel(150, 150, 255, 10));
		maxSizeSpinner.setEnabled(false);
		modeOptionsPanel.add(maxSizeSpinner, strings[24]);

		limitCheckBox = new JCheckBox(strings[97]);
		modeOptionsPanel.add(limitCheckBox, strings[60]);
		limitCheckBox.setSelected(true);

		// Brings the options panel in line with the initial ADJUST selection.
		ComponentUtil.setPanelEnabled(modeOptionsPanel, adjustRadio.isSelected());

		pathValid = validateNumericField(stepField);

		reinitPanel = new JPanel();
		reinitPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		settingsPanel.add(reinitPanel, strings[99]);

		reinitRadio = new JRadioButton(strings[66]);
		reinitRadio.addActionListener(e -> {
			ComponentUtil.setPanelEnabled(modeOptionsPanel, adjustRadio.isSelected());
		});
		reinitRadio.setModel(reinitModel);
		reinitPanel.setLayout(new MigLayout(strings[85], strings[108], strings[25]));
		modeGroup.add(reinitRadio);
		reinitPanel.add(reinitRadio, strings[41]);
		
		JPanel panel = new JPanel();
		panel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		getContentPane().add(panel, strings[88]);
		panel.setLayout(new MigLayout("", strings[50], strings[78]));
		
		correctPanel = new JPanel();
		correctPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.add(correctPanel, strings[67]);
		correctPanel.setLayout(new MigLayout("", strings[50], strings[86]));
		
		JRadioButton correctRadio = new JRadioButton(strings[39]);
		correctPanel.add(correctRadio, strings[117]);
		correctRadio.setModel(correctModel);
		modeGroup.add(correctRadio);
		correctRadio.addActionListener(e -> {
			ComponentUtil.setPanelEnabled(modeOptionsPanel, adjustRadio.isSelected());
		});
		
		bottomPanel = new JPanel();
		getContentPane().add(bottomPanel, strings[35]);
		bottomPanel.setLayout(new MigLayout("", strings[104], strings[86]));
		
		rotatePanel = new JPanel();
		bottomPanel.add(rotatePanel, strings[121]);
		rotatePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		rotatePanel.setLayout(new MigLayout("", strings[119], strings[22]));
		
		rotateRadio = new JRadioButton(strings[79]);
		rotatePanel.add(rotateRadio, strings[42]);
		rotateRadio.setModel(rotateModel);
		modeGroup.add(rotateRadio);
		
		rotateOptionsPanel = new JPanel();
		rotateOptionsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		rotatePanel.add(rotateOptionsPanel, strings[77]);
		rotateOptionsPanel.setLayout(new MigLayout("", strings[74], strings[115]));
		
		// The rotate sub-options have their own optionGroup, independent of modeGroup; the first
		// option starts selected.
		firstOptionRadio = new JRadioButton(strings[32]);
		firstOptionRadio.setSelected(true);
		optionGroup.add(firstOptionRadio);
		rotateOptionsPanel.add(firstOptionRadio, strings[73]);
		
		secondOptionRadio = new JRadioButton(strings[56]);
		optionGroup.add(secondOptionRadio);
		rotateOptionsPanel.add(secondOptionRadio, strings[48]);
		
		angleSpinner = new JSpinner();
		// Bounded 0 to 100 in steps of 25, so the arrows cycle through 0, 25, 50, 75 and 100.
		angleSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 25));
		rotateOptionsPanel.add(angleSpinner, strings[18]);
		rotateRadio.addActionListener(e -> {
			ComponentUtil.setPanelEnabled(modeOptionsPanel, adjustRadio.isSelected());
		});

		JPanel panel2 = new JPanel();
		getContentPane().add(panel2, strings[96]);
		panel2.setLayout(new MigLayout("", strings[113], strings[127]));

		statusLabel = new JLabel("");
		panel2.add(statusLabel, strings[71]);

		progressBar = new JProgressBar();
		panel2.add(progressBar, strings[99]);

		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[7]);
		logPanel.setLayout(new MigLayout(strings[85], strings[30], strings[95]));

		logArea = new JTextArea();
		logArea.setFont(new Font(strings[1], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		logScrollPane = new JScrollPane(logArea);

		logPanel.add(logScrollPane, strings[67]);

		JPanel panel4 = new JPanel();
		getContentPane().add(panel4, strings[75]);
		panel4.setLayout(new MigLayout(strings[85], strings[4], strings[65]));

		threadPanel = new JPanel();
		panel4.add(threadPanel, strings[53]);
		threadPanel.setLayout(new MigLayout("", strings[76], strings[5]));
		
		threadLabel = new JLabel(strings[19]);
		threadLabel.setFont(new Font(strings[40], Font.PLAIN, 14));
		threadPanel.add(threadLabel, strings[57]);
		
		threadSpinner = new JSpinner();
		// Leaves two processors free but never goes below one thread: 8 processors give 6, while 2
		// or 1 give 1.
		final int maxThreads = Math.max(cpuCount - 2, 1);
		// The spinner starts at that maximum and can go down to 1.
		threadSpinner.setModel(new SpinnerNumberModel(new Integer(maxThreads), new Integer(1), new Integer(maxThreads), new Integer(1)));
		threadSpinner.setFont(new Font(strings[40], Font.PLAIN, 14));
		threadPanel.add(threadSpinner, strings[111]);

		exitButton = new JButton(strings[36]);
		exitButton.setFont(new Font(strings[40], Font.PLAIN, 14));
		// Hides and disposes the window, then ends the process with status 0 whatever else is
		// running.
		exitButton.addActionListener(arg0 -> {
            mainWindow.setVisible(false);
            mainWindow.dispose();
            System.exit(0);

        });

		startButton = new JButton(strings[128]);
		startButton.setFont(new Font(strings[40], Font.PLAIN, 14));
		startButton.setEnabled(false);
		startButton.addActionListener(this::runSelectedMode);
		
		panel4.add(startButton, strings[23]);
		// Start is enabled only if the path field names an existing file and the step text parsed
		// as a number.
		startButton.setEnabled(loadPath() && pathValid);
		panel4.add(exitButton, strings[129]);

		pack();
		// The packed size becomes the minimum, so the window can't shrink below its laid-out size.
		setMinimumSize(getSize());
		setLocationRelativeTo(null);
		setVisible(true);

	}

	/**
	 * Collects the selected mode, the thread count and the file list, then starts the task.
	 */
	private void runSelectedMode(ActionEvent event) {
		// The cast holds because every radio in modeGroup was given a ModeButtonModel.
		ModeButtonModel model = (ModeButtonModel) modeGroup.getSelection();
		Mode mode = model.mode;
		int threadCount = (int) threadSpinner.getValue();
		List<TileGenerator> files = this.files;
		// The filtered list is used only when filtering is on and has been applied; otherwise the
		// full list is passed, even if filter text was typed.
		if (filterCheckBox.isSelected()) {
			if (!applyFilterButton.isEnabled()) {
				files = filteredFiles;
			}
		}
		// All four modes share one start path; any other Mode value only logs an error.
		switch (mode) {
		case ADJUST:
		case REINIT:
		case CORRECT:
		case ROTATE: startTask(files, mode, threadCount);
		break;

		default: Log.logger.error(strings[15]);
		break;
		}
	}


	public static void main(String[] args) {
		// Logging is set up before the window is built, since the constructor may log.
		Log.init(strings[89]);

		mainWindow = new MainWindow();
		// Overrides the constructor's EXIT_ON_CLOSE, so closing the window disposes it instead of
		// calling System.exit.
		mainWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		mainWindow.setVisible(true);
		// chooseDirectory uses fileChooser, which exists only from here on.
		fileChooser = new AppFileChooser();
	}

	/**
	 * Checks the text parses as a float and colours stepField black or red to match. It colours
	 * stepField whichever field was passed.
	 */
	boolean validateNumericField(JTextField numericField) {
		boolean valid;
		try {
			if (numericField.getText().indexOf("") > -1) {
				numericField.setText(numericField.getText().replace("", ""));
			}
			// The parsed value is discarded; only success matters. For example "0.5" and "1e-3"
			// pass, "abc" fails.
			Float.parseFloat(numericField.getText());

			valid = true;
		}

		catch (NumberFormatException e) {
			valid = false;
		}

		if (valid) {
			stepField.setForeground(Color.BLACK);
		}
		else {
			stepField.setForeground(Color.RED);
		}

		return valid;
	}

	/**
	 * Returns true for any existing path, file or directory, even if the scan finds nothing. A
	 * missing path leaves files and rootDirectory unchanged.
	 */
	final boolean loadPath() {
		boolean result = false;
		String text = pathField.getText();
		File file = new File(text);
		if (file.exists()) {
			result = true;

			files = loadFiles(file);
			rootDirectory = file;
			// An applied filter is rerun on the new list so filteredFiles stays in step with
			// files.
			if (filterCheckBox.isSelected()) {
				if (!applyFilterButton.isEnabled()) {
					filteredFiles = filterByName(files);
				}
			}
		}
		return result;
	}

	/**
	 * Scans the directory for media records and wraps each one that has an image record in a
	 * TileGenerator. It shows the resulting count in infoLabel.
	 */
	private List<TileGenerator> loadFiles(File directory) {
		infoLabel.setText(strings[8]);
		infoLabel.setFont(new Font(strings[81], Font.BOLD, 12));
		infoLabel.setForeground(Color.ORANGE);
		// Records without an image record map to null.
		List<TileGenerator> resultFiles = CollectionUtil.map(MediaFileUtil.scanFiles(directory, ScanMode.BOTH), (Record file) -> {

			TileGenerator result = null;

			if (file.getImageRecord() != null) {
				result = new TileGenerator(MainWindow.this, file.getImageRecord());

			}
			return result;
		}, true);

		// Only a directory replaces rootDirectory here; loadPath then sets it to the path either
		// way.
		if (directory != null && directory.isDirectory()) {
			rootDirectory = directory;
		}
		if (CollectionUtil.isEmpty(resultFiles)) {
			infoLabel.setText(MainWindow.strings[92]);
			infoLabel.setFont(new Font(MainWindow.strings[40], Font.BOLD, 12));
			infoLabel.setForeground(Color.RED);
		}
		else {
			// Shows the count followed by a suffix in dark green, for example 42 and then the
			// suffix text.
			infoLabel.setText(resultFiles.size() + MainWindow.strings[123]);
			infoLabel.setFont(new Font(MainWindow.strings[40], Font.BOLD, 12));
			infoLabel.setForeground(new Color(0, 120, 0));
		}
		return resultFiles;
	}

	/**
	 * Keeps entries whose project name starts with the filter text, ignoring case because both
	 * sides are upper-cased. A filter of "ab" keeps "Abc" but not "xab", and empty text keeps all.
	 * files must be non-null because the loop dereferences it.
	 */
	private List<TileGenerator> filterByName(List<TileGenerator> files) {
		List<TileGenerator> filteredFiles = new ArrayList<>();
		String filterName = filterField.getText().toUpperCase();
		for (final TileGenerator file : files) {
			if (file.project.getName().toUpperCase().startsWith(filterName)) {
				filteredFiles.add(file);
			}
		}
		return filteredFiles;
	}

	/**
	 * Uses only the first dropped file; an empty array or a missing file changes nothing.
	 */
	void onFilesDropped(File[] files) {
		if (files.length > 0) {
			File file1 = files[0];
			if (file1.exists()) {

				final String path = file1.getAbsolutePath();

				pathField.setText(path);
				startButton.setEnabled(loadPath() && pathValid);
			}
		}
	}

	/**
	 * Opens a directory chooser and, on approval, puts the chosen path in the field and reloads
	 * it.
	 */
	private void chooseDirectory() {

		// If the current path is valid, it seeds the chooser's starting directory; this also
		// rescans that directory.
		if (loadPath()) {

			lastSearchPath = pathField.getText();
			File stored = new File(lastSearchPath);
			fileChooser.setCurrentDirectory(stored);

		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[84]);

		// Modal; the window regains focus after the dialog closes.
		int result = fileChooser.showOpenDialog(mainWindow);
		mainWindow.requestFocus();
		switch (result) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() == null) {
				break;
			}

			File file;

			// A selected entry that doesn't exist, such as a newly typed folder name, is replaced
			// by its parent directory.
			if (fileChooser.getSelectedFile().exists()) {

				file = fileChooser.getSelectedFile();
			}
			else {
				file = new File(fileChooser.getSelectedFile().getParent());
			}

			final String path = file.getAbsolutePath();

			pathField.setText(path);
			// Reloads the new path and sets Start the same way as the constructor.
			startButton.setEnabled(loadPath() && pathValid);

			break;
		case JFileChooser.CANCEL_OPTION:
			break;
		case JFileChooser.ERROR_OPTION:
			break;
		default:
			break;
		}
	}

	/**
	 * Logs a fixed message and the stack trace. Returns Void (always null) so it can serve where a
	 * function returning Void is expected.
	 */
	private Void logError(Throwable e) {

		Log.logger.error(strings[87]);
		Log.logger.error(Log.stackTrace(e));
		return null;
	}

	/**
	 * Runs ProcessTask2 on a new thread so the Swing event thread stays responsive; each call
	 * starts a separate thread.
	 */
	private void startTask(List<TileGenerator> files, Mode mode, int threadCount) {

		ProcessTask2 task = new ProcessTask2(this, threadCount, mode, files);
		(new Thread(task)).start();
	
	}

	/**
	 * Filled once by the static initializer; the constructor and every handler read from it.
	 */
	private static final String[] strings;

	/**
	 * Lets code outside the class reach the private logError for a given window.
	 */
	static Void logErrorFor(MainWindow window, Throwable e) {
		return window.logError(e);
	}

	static {
		// Holds 133 entries, filled in order with i as the next index.
		String[] decoded = new String[133];
		int i = 0;
		// the texts are stored as two encrypted blobs of length-prefixed chunks, each blob with its own key
		String crypto = "";
		int cryptoLength = crypto.length();
		// The first chunk length is given here; after each chunk, the next character holds the
		// following chunk's length.
		char chunkLength = 24;
		int key = 56;
		int k = -1;
		boolean lastBlob = false;
		while (true) {
			// Moving k forward by one skips the length character before each chunk.
			k++;
			char[] buf = crypto.substring(k, k + chunkLength).toCharArray();
			int b = 0;
			do {
				int mask;
				// The mask depends on the character's position within the chunk, modulo 7, and is
				// combined with the blob's key.
				switch (b % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 118;
					break;
				case 4:
					mask = 27;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 102;
					break;
				}
				buf[b] ^= key ^ mask;
				b++;
			} while (b < buf.length);
			// Each restored chunk is interned and stored as the next table entry.
			String cipher = new String(buf).intern();

			decoded[i++] = cipher;
			// Moves past the chunk; if data remains, the character there gives the next chunk
			// length.
			if ((k += chunkLength) < cryptoLength) {
				chunkLength = crypto.charAt(k);
				continue;
			}
			// The lastBlob flag limits the loop to exactly two blobs.
			if (lastBlob) {
				break;
			}
			// Resets the loop for the second blob with its own key and first chunk length.
			crypto = "";
			cryptoLength = crypto.length();
			chunkLength = 'K';
			key = 7;
			k = -1;
			lastBlob = true;
		}
		// Fields derived from the table are set only after it is complete.
		strings = decoded;
		suffixText = strings[38];
		prefixText = strings[130];
		appName = strings[58];
		// One model per mode, shared by the radios the constructor builds.
		adjustModel = new ModeButtonModel(Mode.ADJUST);
		reinitModel = new ModeButtonModel(Mode.REINIT);
		correctModel = new ModeButtonModel(Mode.CORRECT);
		rotateModel = new ModeButtonModel(Mode.ROTATE);
		lastSearchPath = "";
		cpuCount = Runtime.getRuntime().availableProcessors();
	}
}
