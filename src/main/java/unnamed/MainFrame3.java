package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class MainFrame3 extends JFrame
{
private static MainFrame3 mainFrame;

private static final long serialVersionUID = 1L;
private String noneLabel;
private String anyLabel;
private String blankValue;
private FileSession session = null;
private PropertyMap recordIndex;
private JPanel contentPanel;
private JTextField pathField;
JTextField		outputPathField;

private final ButtonGroup sourceGroup = new ButtonGroup();	
private boolean pathLoaded;
private char decimalSeparator = '.';
private ProgressPanel statusIndicator;
private JLabel statusLabel;
private File currentFile;
private JRadioButton exportRadio;
private JRadioButton sourceRadio;
private JPanel buttonPanel;
private JButton browseButton;
private JButton runButton;
private JPanel optionsPanel;
private JPanel outputPanel;
private static AppFileChooser fileChooser;
private JLabel outputLabel;
private JRadioButton commaRadio;
private JRadioButton spaceRadio;
private JRadioButton tabRadio;
private JRadioButton customRadio;
private JTextField customDelimiterField;

private JPanel radioPanel;
private JLabel messageLabel;
private final ButtonGroup delimiterGroup = new ButtonGroup();
private JCheckBox customPathCheckBox;
private JTextField customPathField;
private JPanel leftPanel;
private JSplitPane splitPane;
private JPanel rightPanel;
ItemTable2 resultTable;
private JScrollPane tableScroll;
private JButton saveButton;
private static final String[] STRINGS;

	public static void main(String[] args)
	{
		Properties props = new Properties();
		props.put(STRINGS[51], "");

		props.put(STRINGS[97], STRINGS[20]);

		props.put(STRINGS[6], STRINGS[104]);

		props.put(STRINGS[43], STRINGS[104]);

		props.put(STRINGS[44], STRINGS[70]);

		props.put(STRINGS[62], STRINGS[11]);

		props.put(STRINGS[96], STRINGS[118]);

		try
		{
			AluminiumLookAndFeel.setTheme(props);

			UIManager.setLookAndFeel(STRINGS[0]);
		}
		catch(Exception e)
		{
			Log.logger.debug(Log.stackTrace(e));
		}

		Log.write(STRINGS[64]);

		MainFrame3 frame = new MainFrame3();

		frame.setVisible(true);
	}

	public MainFrame3()
	{
		noneLabel = STRINGS[47];
		anyLabel = STRINGS[2];
		blankValue = "";
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainFrame3.class.getResource(STRINGS[75])));

		setTitle(STRINGS[1]);

		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		setBounds(100, 100, 1005, 757);

		this.contentPanel = new JPanel();

		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		this.setContentPane(contentPanel);

		this.contentPanel.setLayout(new MigLayout("", STRINGS[49], STRINGS[33]));

		String borderText = STRINGS[39];

		splitPane = new JSplitPane();

		this.contentPanel.add(splitPane, STRINGS[84]);

		leftPanel = new JPanel();

		splitPane.setLeftComponent(leftPanel);

		leftPanel.setLayout(new MigLayout("", STRINGS[15], STRINGS[66]));

		JPanel sourcePanel = new JPanel();

		this.leftPanel.add(sourcePanel, STRINGS[17]);

		sourcePanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[108]), STRINGS[3],
						TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));

		Border border = ComponentUtil.createBorder(Color.BLUE, borderText);

		new DropPanel(sourcePanel, border, true, files -> this.handleDrop(files));

		sourcePanel.setLayout(new MigLayout("", STRINGS[100], STRINGS[37]));

		this.statusLabel = new JLabel(STRINGS[58]);

		sourcePanel.add(statusLabel, STRINGS[18]);

		this.statusIndicator = new ProgressPanel();

		sourcePanel.add(statusIndicator, STRINGS[69]);

		this.statusIndicator.setVisible(false);

		pathField = new JTextField();

		this.pathField.setFont(new Font(STRINGS[12], Font.PLAIN, 10));

		sourcePanel.add(pathField, STRINGS[25]);

		this.pathField.setColumns(10);

		pathField.addKeyListener(new PathKeyListener(MainFrame3.this));

		browseButton = new JButton(STRINGS[48]);

		browseButton.addActionListener(e -> this.browsePath());

		sourcePanel.add(browseButton, STRINGS[5]);

		customPathCheckBox = new JCheckBox(STRINGS[89]);

		customPathCheckBox.addActionListener(e ->
		{
			this.customPathField.setEnabled(this.customPathCheckBox.isSelected());

			this.reloadFromPath();
		});
		sourcePanel.add(customPathCheckBox, STRINGS[87]);

		customPathField = new JTextField();

		this.customPathField.setEnabled(false);

		customPathField.setText(STRINGS[105]);

		sourcePanel.add(this.customPathField, STRINGS[55]);

		this.customPathField.setColumns(10);

		optionsPanel = new JPanel();

		this.leftPanel.add(optionsPanel, STRINGS[35]);

		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[78]), STRINGS[56],
						TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));

		optionsPanel.setLayout(new MigLayout("", STRINGS[82], STRINGS[77]));

		new DropPanel(optionsPanel, ComponentUtil.createBorder(Color.BLUE, borderText), true, files -> this.onInputDrop(files));

		radioPanel = new JPanel();

		radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		optionsPanel.add(radioPanel, STRINGS[7]);

		radioPanel.setLayout(new MigLayout(STRINGS[63], STRINGS[27], STRINGS[30]));

		this.sourceRadio = new JRadioButton(STRINGS[52]);

		String tag = MainWindow4.getTag();

		radioPanel.add(sourceRadio, STRINGS[115]);

		sourceRadio.addActionListener(e -> refreshControls());
		sourceGroup.add(sourceRadio);

		sourceRadio.setSelected(true);

		this.exportRadio = new JRadioButton(STRINGS[59]);

		this.exportRadio.setToolTipText("");

		exportRadio.addActionListener(e -> refreshControls());
		sourceGroup.add(exportRadio);
		optionsPanel.add(exportRadio, STRINGS[22]);

		this.messageLabel = new JLabel(STRINGS[16]);

		optionsPanel.add(messageLabel, STRINGS[102]);

		outputPanel = new JPanel();

		optionsPanel.add(outputPanel, STRINGS[106]);

		outputPanel.setLayout(new MigLayout("", STRINGS[13], STRINGS[61]));

		outputLabel = new JLabel(STRINGS[67]);

		outputPanel.add(outputLabel, STRINGS[45]);

		outputPathField = new JTextField();

		outputPathField.setFont(new Font(STRINGS[12], Font.PLAIN, 10));

		outputPanel.add(outputPathField, STRINGS[8]);

		outputPathField.setColumns(10);

		outputPathField.addKeyListener(new OutputKeyListener(MainFrame3.this));

		JButton resultBrowseButton = new JButton(STRINGS[32]);

		resultBrowseButton.addActionListener(e -> this.browseInputFile());
		outputPanel.add(resultBrowseButton, STRINGS[103]);

		this.commaRadio = new JRadioButton(STRINGS[114]);

		this.delimiterGroup.add(commaRadio);

		this.commaRadio.setSelected(true);

		this.outputPanel.add(this.commaRadio, STRINGS[40]);

		this.spaceRadio = new JRadioButton(STRINGS[79]);

		this.delimiterGroup.add(spaceRadio);

		outputPanel.add(spaceRadio, STRINGS[40]);

		tabRadio = new JRadioButton(STRINGS[42]);

		this.delimiterGroup.add(tabRadio);

		this.outputPanel.add(this.tabRadio, STRINGS[40]);

		customRadio = new JRadioButton(STRINGS[14]);

		this.delimiterGroup.add(customRadio);

		outputPanel.add(customRadio, STRINGS[40]);

		customDelimiterField = new JTextField();
		customDelimiterField.setFont(new Font(STRINGS[12], Font.BOLD, 11));
		customDelimiterField.setHorizontalAlignment(SwingConstants.CENTER);
		outputPanel.add(customDelimiterField, STRINGS[40]);
		customDelimiterField.setColumns(10);
		ComponentUtil.setPanelEnabled(optionsPanel, false);
		buttonPanel = new JPanel();
		leftPanel.add(buttonPanel, STRINGS[50]);
		buttonPanel.setLayout(new MigLayout("", STRINGS[95], STRINGS[28]));
		runButton = new JButton(STRINGS[112]);
		buttonPanel.add(runButton, STRINGS[17]);
		runButton.addActionListener(e -> this.processEntries(exportRadio.isSelected()));
		JButton exitButton = new JButton(STRINGS[94]);
		buttonPanel.add(exitButton, STRINGS[113]);

		exitButton.addActionListener(e -> System.exit(0));

		this.runButton.setEnabled(false);

		this.saveButton = new JButton(STRINGS[83]);

		this.saveButton.addActionListener(new RefreshActionListener(MainFrame3.this));

		this.leftPanel.add(this.saveButton, STRINGS[22]);

		this.rightPanel = new JPanel();

		this.splitPane.setRightComponent(rightPanel);

		this.rightPanel.setLayout(new MigLayout("", STRINGS[31], STRINGS[81]));

		tableScroll = new JScrollPane();

		this.rightPanel.add(tableScroll, STRINGS[17]);

		this.resultTable = new ItemTable2();

		this.resultTable.getTable().getSelectionModel().addListSelectionListener(new SelectionListener2(MainFrame3.this));

		// Ctrl+C copies the selected rows with all their columns
		this.resultTable.getTable().getActionMap().put("copy", new javax.swing.AbstractAction()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				copySelectedRows(true);
			}
		});

		JScrollPane scrollPane2 = new JScrollPane(resultTable.getTable());

		scrollPane2.setViewportView(resultTable.getTable());

		resultTable.addColumn(ColumnId.FILETYPE.title());

		resultTable.addColumn(ColumnId.FILEPATH.title());

		resultTable.addColumn(ColumnId.FILEEXT.title());

		resultTable.addColumn(ColumnId.ID.title());

		resultTable.addColumn(ColumnId.POSITION.title());

		resultTable.addColumn(ColumnId.STATE.title());

		this.resultTable.addColumn(ColumnId.COMMENT.title());

		tableScroll.setViewportView(resultTable.getTable());

		customPathField.addKeyListener(new CustomPathKeyListener(MainFrame3.this));
		Log.write(STRINGS[107]);

		fileChooser = new AppFileChooser();

		refreshControls();
		decimalSeparator = ((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator();

		if (ObservableHolder.getDefaultKey() != null)
		{
			MainWindow4.setTag("");
		}
	}

	private void refreshControls()
	{
		ComponentUtil.setPanelEnabled(outputPanel, exportRadio.isSelected());
		messageLabel.setEnabled(exportRadio.isSelected());
		this.runButton.setEnabled(this.pathLoaded);
		this.runButton.setText(STRINGS[112]);
	}

	private void handleDrop(File[] files)
	{
		if (files.length > 0)
		{
			File path = files[0];

			if (path.exists())
			{
				String newPath = path.getAbsolutePath();

				this.pathField.setText(newPath);

				this.reloadFromPath();
			}
		}
	}

	final boolean reloadFromPath()
	{
		this.pathLoaded = false;

		this.statusLabel.setText(STRINGS[99]);

		statusLabel.setFont(new Font(STRINGS[21], Font.PLAIN, 11));

		statusLabel.setForeground(Color.BLACK);

		String path = this.pathField.getText();

		File pathFile = new File(path);

		if (pathFile.exists())
		{
			Path root = null;

			try
			{
				root = Paths.get(path).toRealPath().getRoot();
			}
			catch(IOException e)
			{
				Log.logger.debug(Log.stackTrace(e));
			}

			if (root != null)
			{
				System.out.println(root);

				pathLoaded = true;

				if (this.session != null)
				{
					this.session = null;
				}

				String customName = null;

				if (this.customPathField.isEnabled())
				{
					if (this.customPathField.getText().equals("") == false)
					{
						customName = this.customPathField.getText();
					}
				}

				session = new FileSession(pathFile, statusLabel, customName, statusIndicator);

				session.load(pathFile);

				currentFile = pathFile;
			}
		}

		this.runButton.setEnabled(this.pathLoaded);
		this.runButton.setText(STRINGS[23]);

		optionsPanel.setEnabled(this.pathLoaded);
		this.sourceRadio.setEnabled(this.pathLoaded);
		this.exportRadio.setEnabled(this.pathLoaded);
		this.refreshControls();
		return this.pathLoaded;
	}

	private String formatValue(Double value)
	{
		String format = STRINGS[116] + 5 + "";

		return String.format(Locale.ROOT, format, value);
	}

	private void browsePath()
	{
		if (this.pathLoaded)
		{
			File path = new File(pathField.getText());

			if (path.exists())
			{
				fileChooser.setCurrentDirectory(path);
			}
		}

		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		fileChooser.setDialogTitle(STRINGS[74]);

		switch(fileChooser.showOpenDialog(mainFrame))
		{
			case JFileChooser.APPROVE_OPTION:
				if (fileChooser.getSelectedFile() != null)
				{
					File selected = null;

					if (fileChooser.getSelectedFile().exists())
					{
						selected = fileChooser.getSelectedFile();
					}
					else
					{
						selected = new File(fileChooser.getSelectedFile().getParent());
					}

					this.pathField.setText(selected.getAbsolutePath());

					this.reloadFromPath();
				}
				break;
			case JFileChooser.CANCEL_OPTION:
				break;
		}
	}

	private void onInputDrop(File[] files)
	{
		if (files.length == 1)
		{
			setInputFile(files[0]);
		}
	}

	void setInputFile(File file)
	{
		this.messageLabel.setText(STRINGS[34]);

		this.messageLabel.setForeground(Color.RED);

		messageLabel.setFont(new Font(STRINGS[12], Font.BOLD, 11));

		if (file.exists())
		{
			String newPath = file.getAbsolutePath();

			outputPathField.setText(newPath);

			this.exportRadio.setSelected(true);

			parseFile(file);

			this.validateKeys();

			this.runButton.setEnabled(this.pathLoaded);

			this.runButton.setText(STRINGS[112]);
		}
	}

	private void browseInputFile()
	{
		String path = "";

		if (!outputPathField.getText().equals(""))
		{
			File curDir = new File(outputPathField.getText());

			if (curDir.getParent() != null && new File(curDir.getParent()).exists())
			{
				path = curDir.getParent();
			}
		}

		if (path.equals("") && this.pathLoaded)
		{
			File curDir = new File(this.pathField.getText());

			if (curDir.exists())
			{
				path = curDir.getAbsolutePath();
			}
		}

		if (path.equals("") == false)
		{
			fileChooser.setCurrentDirectory(new File(path));
		}

		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fileChooser.setDialogTitle(STRINGS[90]);

		switch(fileChooser.showOpenDialog(mainFrame))
		{
			case JFileChooser.APPROVE_OPTION:
				if (fileChooser.getSelectedFile() != null)
				{
					File result = null;

					if (fileChooser.getSelectedFile().exists())
					{
						result = fileChooser.getSelectedFile();
					}
					else
					{
						result = fileChooser.getSelectedFile();

					}

					this.outputPathField.setText(result.getAbsolutePath());

					this.parseFile(result);

					this.validateKeys();
				}
				break;
			case JFileChooser.CANCEL_OPTION:
				break;
		}
	}

	private void parseFile(File file)
	{
		String tag = MainWindow4.getTag();

		String delimiter = "";

		if (this.spaceRadio.isSelected() || this.commaRadio.isSelected())
		{
			delimiter = "";
		}

		else if (this.tabRadio.isSelected())
		{
			delimiter = "\t";
		}
		else if (this.customRadio.isSelected())
		{
			delimiter = this.customDelimiterField.getText();
		}

		if (delimiter.equals(""))
		{
			delimiter = "";
		}

		int segments = 4;

		if (this.recordIndex != null)
		{
			this.recordIndex = null;
		}

		this.recordIndex = new PropertyMap();

		try
		{
			FileReader fileReader = new FileReader(file);

			BufferedReader reader = new BufferedReader(fileReader);

			String line;

			while ((line = reader.readLine()) != null)
			{
				String[] values = line.split(delimiter);

				if (values.length == segments)
				{
					String fileName = values[0].trim().toUpperCase();

					String name = values[1].trim();

					String comment = values[2].trim();

					String position = values[3].trim();

					PropertyMap data = new PropertyMap();

					data.put(STRINGS[91], fileName);

					data.put(STRINGS[10], name);

					data.put(STRINGS[85], comment);

					data.put(STRINGS[19], position);

					this.recordIndex.put(fileName, data);

					if (tag == null)
					{
						continue;
					}
				}

				JOptionPane.showMessageDialog(mainFrame, STRINGS[41] + delimiter + STRINGS[65],
								STRINGS[92], JOptionPane.ERROR_MESSAGE);

				// Without a tag, reading stops at the first malformed line
				if (tag == null)
				{
					break;
				}
			}

			reader.close();
			fileReader.close();
		}
		catch(Exception e)
		{
			Log.logger.error(STRINGS[46] + e);
			Log.logger.error(Log.stackTrace(e));
		}
	}

	private void validateKeys()
	{
		ComponentUtil.setPanelEnabled(outputPanel, false);

		String tag = MainWindow4.getTag();

		String nonParsedKeys = "";
		String noDataKeys = "";
		PropertyMap fileList = this.session.getEntries();

		Set<?> expectedKeys = this.recordIndex.entrySet();

		Iterator<?> expectedKeysIter = expectedKeys.iterator();

		while (expectedKeysIter.hasNext())
		{
			String key = (String) ((Map.Entry<?, ?>) expectedKeysIter.next()).getKey();

			if (fileList.containsKey(key) == false)
			{
				noDataKeys += key + "\n";

				Log.logger.error(STRINGS[57] + key + STRINGS[54]);
			}
		}

		Set<?> sessionFileNames = fileList.entrySet();

		Iterator<?> sessionKeysIter = sessionFileNames.iterator();

		while (sessionKeysIter.hasNext())
		{
			String key = (String) ((Map.Entry<?, ?>) sessionKeysIter.next()).getKey();

			if (this.recordIndex.containsKey(key) == false)
			{
				nonParsedKeys += key + "\n";

				Log.logger.error(STRINGS[36] + key + STRINGS[9]);
			}
		}

		if (!nonParsedKeys.equals("") || !noDataKeys.equals(""))
		{
			String errorMsg = "";

			if (!noDataKeys.equals(""))
			{
				errorMsg += STRINGS[98] + noDataKeys + STRINGS[101];
			}

			if (!nonParsedKeys.equals(""))
			{
				errorMsg += STRINGS[4] + nonParsedKeys + STRINGS[101];
			}

			JOptionPane.showMessageDialog(mainFrame, errorMsg,
							STRINGS[76], JOptionPane.WARNING_MESSAGE);

			this.messageLabel.setText(STRINGS[72] + sessionFileNames.size() + STRINGS[26] + expectedKeys.size());

			this.messageLabel.setForeground(Color.RED);

			messageLabel.setFont(new Font(STRINGS[12], Font.BOLD, 12));

			if (tag == null)
			{
				this.messageLabel.setEnabled(true);

				ComponentUtil.setPanelEnabled(outputPanel, true);

				return;
			}
		}

		this.messageLabel.setText(STRINGS[71] + expectedKeys.size() + STRINGS[24]);

		this.messageLabel.setForeground(ColorPalette.SUCCESS);

		messageLabel.setFont(new Font(STRINGS[12], Font.BOLD, 12));

		this.messageLabel.setEnabled(true);

		ComponentUtil.setPanelEnabled(outputPanel, true);
	}

	private void processEntries(boolean useRecordIndex)
	{
		String tag = MainWindow4.getTag();

		ComponentUtil.setPanelEnabled(outputPanel, false);

		String nonFoundEntries = "";
		String nonProcessedEntries = "";

		String fileName = "";
		String name = "";
		String extendedData = "";
		Set<?> sessionFiles = session.getEntries().entrySet();

		int processed = 0;

		Iterator<?> iterator = sessionFiles.iterator();

		while (iterator.hasNext())
		{
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();

			String key = (String) entry.getKey();
			ResultEntry response = (ResultEntry) entry.getValue();

			boolean found = false;

			if (!useRecordIndex || recordIndex != null && recordIndex.containsKey(key))
			{
				if (useRecordIndex)
				{
					PropertyMap fileData = (PropertyMap) recordIndex.get(key);

					fileName = fileData.getString(STRINGS[86], "");

					name = fileData.getString(STRINGS[73], "");

					extendedData = fileData.getString(STRINGS[68], "");
				}

				PropertyMap currentData = response.getProperties();

				if (currentData.containsKey(fileName))
				{
					if (!name.equals(this.anyLabel) && !name.equals(this.blankValue))
					{
						String sessionName = currentData.getString(fileName, "");

						if (sessionName.equals("") && name.equals(this.noneLabel))
						{
							found = true;
						}
						else if (sessionName.equals(name))
						{
							found = true;
						}
					}
					else
					{
						found = true;
					}
				}
				else
				{
					if (name.equals(this.anyLabel) || name.equals(this.blankValue))
					{
						found = true;
					}
				}

				if (found == false)
				{
					continue;
				}

				processed++;

				File mediaFile = response.getFile();

				boolean processEntry = MediaFileUtil.updateFileEntry(mediaFile, fileName, extendedData, false);

				if (processEntry)
				{
					continue;
				}

				nonProcessedEntries += key + "\n";

				if (tag == null)
				{
					continue;
				}
			}

			nonFoundEntries += key + "\n";

			Log.logger.error(STRINGS[80] + key + STRINGS[29]);
		}

		if (nonProcessedEntries.equals("") == false)
		{
			String errorMsg = STRINGS[53] + nonProcessedEntries + STRINGS[60];

			JOptionPane.showMessageDialog(mainFrame, errorMsg,
							STRINGS[111], JOptionPane.WARNING_MESSAGE);
		}

		String completedMsg = STRINGS[38] + processed + STRINGS[93] + sessionFiles.size() + STRINGS[88];

		this.runButton.setText(completedMsg);

		this.runButton.setEnabled(false);

		this.runButton.setFont(new Font(STRINGS[12], Font.BOLD, 12));

		ComponentUtil.setPanelEnabled(outputPanel, true);
	}

	final void populateTable()
	{
		String tag = MainWindow4.getTag();

		Set<?> sessionFiles = this.session.getEntries().entrySet();

		new ArrayList<>();

		int progress = 0;

		Iterator<?> iterator = sessionFiles.iterator();

		while (iterator.hasNext())
		{
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();

			String key = (String) entry.getKey();
			ResultEntry response = (ResultEntry) entry.getValue();

			FileType2 fileType = FileType2.UNDEFINED;

			File mediaFile = response.getFile();

			ReportSource resultEntry = new ReportSource(resultTable, mediaFile, fileType,
							key, 0, -1, "");

			this.resultTable.addItem(resultEntry);

			progress++;
		}
	}

	public void updateSelectionCount(JTable table)
	{
		int[] rows = table.getSelectedRows();
		int count = rows.length;
	}

	public void onReset()
	{
	}

	public void copySelectedRows(final boolean includePath)
	{
		String tag = MainWindow4.getTag();

		int[] selectedRows = this.resultTable.getTable().getSelectedRows();

		if (this.resultTable.getTable().getSelectedRows().length > 0)
		{
			StringBuilder sb = new StringBuilder();

			if (includePath)
			{
				String header = STRINGS[109];

				header += STRINGS[110];

				sb.append(header);
			}

			for (int row : selectedRows)
			{
				ReportSource entry = this.resultTable.getItem(row);

				String line;

				if (includePath)
				{
					line = entry.getFileType() + "\t"
							+ entry.getFilePath() + "\t"
							+ entry.getFileName() + "\t"
							+ entry.getExtension() + "\t"
							+ entry.getId() + "\t"
							+ entry.getPosition() + "\t"
							+ entry.getState() + "\t"
							+ entry.getComment();
				}
				else
				{
					line = entry.getFileName();
				}

				sb.append(line + STRINGS[117]);
			}

			StringSelection selection = new StringSelection(sb.toString());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
		}
	}
	// Decodes the string table: length-prefixed parts, each XOR-masked with a seed and a 7-value key cycle
	static
	{
		String[] decoded = new String[119];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '-';
		int index = -1;
		int seed = 118;
		boolean lastBlock = false;
		while (true)
		{
			index++;
			char[] chars = encoded.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0:
						mask = 29;
						break;
					case 1:
						mask = 75;
						break;
					case 2:
						mask = 59;
						break;
					case 3:
						mask = 1;
						break;
					case 4:
						mask = 109;
						break;
					case 5:
						mask = 45;
						break;
					default:
						mask = 43;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
				pos++;
			}
			while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += partLength) < encodedLength)
			{
				partLength = encoded.charAt(index);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			encoded = "";
			encodedLength = "".length();
			partLength = '\u0002';
			index = -1;
			seed = 66;
			lastBlock = true;
		}
		STRINGS = decoded;
	}
}
