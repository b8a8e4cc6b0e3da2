package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class MainWindow4 {

	JFrame frame;
	
	private SettingsDialog settingsDialog = null;
	ItemTable2 itemTable;

	private ProgressPanel progressPanel;
	private JTextField outputField;
	private JLabel statusLabel;
	private ToggleButton startButton;

	private File lastDirectory = null;

	private Path outputPath = null;

	private JButton browseButton;
	private ReportExportTask worker;
	private int currentIndex = 0;
	private ReportSource currentItem;
	private IconButton removeButton;
	private JCheckBox prefixCheckBox;
	private JCheckBox indexCheckBox;
	private JCheckBox nameCheckBox;
	private JCheckBox stripCheckBox;
	private JSpinner startSpinner;
	private JLabel warningLabel;
	private IconButton clearAllButton;
	private JButton validateButton;
	
	static Border emptyBorder;
	private JCheckBox reverseCheckBox;
	private JTextField suffixField;
	private JRadioButton decreaseRadio;
	private JRadioButton increaseRadio;
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new MainLauncher());
	}

	public MainWindow4() {
		
		try {
			UIManager.setLookAndFeel(strings[7]);
		}
		catch(Exception e) {
			Log.logger.debug(Log.stackTraceOf(e));
		}
		
		
		frame = new JFrame();
		
		frame.setTitle(strings[34]);
		frame.setBounds(100, 100, 874, 607);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new MigLayout("", strings[77], strings[32]));
		
		JPanel oster = new JPanel();
		frame.getContentPane().add(oster, strings[28]);
		oster.setLayout(new MigLayout(strings[48], strings[0], strings[46]));
		
		JPanel tablebuttons = new JPanel();
		frame.getContentPane().add(tablebuttons, strings[47]);
		tablebuttons.setLayout(new MigLayout(strings[82], strings[26], strings[22]));
		
		IconButton addButton = new IconButton("", strings[110], 32, strings[89]);
		
		addButton.setEnabled(false);
		
		addButton.addActionListener((ae)->{
			Path path = chooseDirectory(Paths.get(System.getProperty(strings[113])));
			if(path != null) {
				scanPath(path, strings[8]);
			}
		});
		
		tablebuttons.add(addButton, strings[40]);
		
		IconButton btnEdit = new IconButton("", strings[16], 32, strings[78]);
		btnEdit.setEnabled(false);
		tablebuttons.add(btnEdit, strings[102]);
		
		removeButton = new IconButton("", strings[97], 32, strings[27]);
		removeButton.addActionListener((ae)->{
			removeSelectedRows();
		});
		removeButton.setEnabled(false);
		tablebuttons.add(removeButton, strings[112]);
		
		IconButton btnSettings = new IconButton("", strings[52], 32, strings[73]);
		btnSettings.addActionListener((ae)-> {
			settingsDialog.setVisible(true);
		});
		tablebuttons.add(btnSettings, strings[98]);
		
		clearAllButton = new IconButton("", strings[45], 32, strings[85]);
		clearAllButton.addActionListener((ae)-> {
			itemTable.clear();
			outputPath = null;
		});
		
		validateButton = new IconButton("", strings[95], 32, strings[90]);
		validateButton.addActionListener((x) -> {
			validateItems();
		});
	
		tablebuttons.add(validateButton, strings[67]);
		tablebuttons.add(clearAllButton, strings[51]);
		
		JPanel outputPanel = new JPanel();
		outputPanel.setLayout(new MigLayout(strings[82], strings[55], strings[66]));
		
		JPanel maintable = new JPanel();
		frame.getContentPane().add(maintable, strings[57]);
		maintable.setLayout(new MigLayout(strings[82], strings[59], strings[107]));
		
		itemTable = new ItemTable2();
		itemTable.getTable().getSelectionModel().addListSelectionListener(new SelectionListener(this));
		
		JScrollPane itemScrollPane = new JScrollPane(itemTable.getTable());
		
		itemScrollPane.setViewportView(itemTable.getTable());
		
		itemTable.hideColumn(ColumnId.FILEPATH.getIndex());
		itemTable.hideColumn(ColumnId.FILEEXT.getIndex());
		itemTable.hideColumn(ColumnId.ID.getIndex());
		itemTable.hideColumn(ColumnId.STATE.getIndex());

		itemTable.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.getIndex()).setPreferredWidth(40);
		itemTable.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.getIndex()).setMaxWidth(40);
		itemTable.getTable().getColumnModel().getColumn(ColumnId.FILENAME.getIndex()).setPreferredWidth(100);
		itemTable.getTable().getColumnModel().getColumn(ColumnId.FILENAME.getIndex()).setMaxWidth(400);
		itemTable.getTable().getColumnModel().getColumn(ColumnId.STATUS.getIndex()).setPreferredWidth(150);
		itemTable.getTable().getColumnModel().getColumn(ColumnId.STATUS.getIndex()).setMaxWidth(400);
		itemTable.getTable().getColumnModel().getColumn(ColumnId.COMMENT.getIndex()).setPreferredWidth(150);
		
		maintable.add(itemScrollPane, strings[103]);
		
		JButton btnTest = new JButton("");
		btnTest.setEnabled(false);
		btnTest.addActionListener(e -> {
		});
		frame.getContentPane().add(btnTest, strings[88]);
		
		JPanel optionPanel = new JPanel();
		
		optionPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[20]), strings[23], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		outputPanel.add(optionPanel, strings[58]);
		
		optionPanel.setLayout(new MigLayout(strings[82], strings[44], strings[96]));
		
		prefixCheckBox = new JCheckBox(strings[38]);
		
		prefixCheckBox.addActionListener((x) -> {
			onOptionChanged();
		});
		optionPanel.add(prefixCheckBox, strings[3]);
		
		indexCheckBox = new JCheckBox(strings[56]);
		indexCheckBox.addActionListener((x) -> {
			onOptionChanged();
		});
		indexCheckBox.setSelected(true);
		
		optionPanel.add(indexCheckBox, strings[24]);
		
		nameCheckBox = new JCheckBox(strings[86]);
		nameCheckBox.addActionListener((x) -> {
			onOptionChanged();
		});
		optionPanel.add(nameCheckBox, strings[65]);
		
		stripCheckBox = new JCheckBox(strings[14]);
		stripCheckBox.addActionListener((x) -> {
			onOptionChanged();
		});
		optionPanel.add(stripCheckBox, strings[37]);
		
		startSpinner = new JSpinner();
		optionPanel.add(startSpinner, strings[84]);
		startSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
	
		startSpinner.addChangeListener(new SpinnerListener(this));
		
		reverseCheckBox = new JCheckBox(strings[71]);
		reverseCheckBox.addActionListener((x)->{
			onOptionChanged();
		});
		optionPanel.add(reverseCheckBox, strings[79]);
		
		decreaseRadio = new JRadioButton(strings[5]);
		decreaseRadio.addActionListener((x)->{
			onOptionChanged();
		});
		decreaseRadio.setSelected(true);
		optionPanel.add(decreaseRadio, strings[91]);
		
		increaseRadio = new JRadioButton(strings[62]);
		increaseRadio.addActionListener((x)->{
			onOptionChanged();
		});
		optionPanel.add(increaseRadio, strings[12]);
		
		suffixField = new JTextField();
		suffixField.addKeyListener(new FieldKeyListener(this));
		suffixField.setHorizontalAlignment(SwingConstants.RIGHT);
		suffixField.setText(strings[15]);
		optionPanel.add(suffixField, strings[100]);
		suffixField.setColumns(10);
		
		JLabel outputLabel = new JLabel(strings[19]);
		outputPanel.add(outputLabel, strings[83]);
		
		frame.getContentPane().add(outputPanel, strings[50]);
		
		outputField = new JTextField();
		outputPanel.add(outputField, strings[4]);
		outputField.setColumns(10);
		
		browseButton = new JButton(strings[68]);
		browseButton.addActionListener((ae)->{
			Path path = chooseOutputPath();
			if(path!=null) {
				outputField.setText(path.resolve(strings[114]).toString());
			} else {
				outputField.setText("");
			}
		});
		outputPanel.add(browseButton, strings[35]);
		
		JPanel statusPanel = new JPanel();
		frame.getContentPane().add(statusPanel, strings[39]);
		statusPanel.setLayout(new MigLayout(strings[82], strings[25], strings[42]));
		
		statusLabel = new JLabel(strings[9]);
		statusPanel.add(statusLabel, strings[94]);
		
		startButton = new ToggleButton(strings[105], strings[10], 32, strings[11]);
		startButton.setText(strings[87]);
		statusPanel.add(startButton, strings[92]);
		
		startButton.setFont(new Font(strings[104], Font.BOLD, 11));
		startButton.addActionListener((e) -> {
			String tag = getTag();
			
			if(!startButton.isSelected()) {
				cancelProcessing();
				if(tag == null) {
					return;
				}
			}
			startProcessing();
		});
		
		new DropPanel(frame.getContentPane(), new DropCallback(this));
		
		progressPanel = new ProgressPanel(false);
		progressPanel.updateAll(true, false, false, "", 0);
		statusPanel.add(progressPanel, strings[74]);
		
		warningLabel = new JLabel(strings[72]);
		warningLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		warningLabel.setVisible(false);
		statusPanel.add(warningLabel, strings[81]);
		
		settingsDialog = new SettingsDialog(frame);
	}
	
	public void refreshRemoveButton(JTable table) {
		String tag = getTag();
		int length = table.getSelectedRows().length;
		
		removeButton.setEnabled(false);
		if(length>0) {
			removeButton.setEnabled(true);
			if(length>1) {
				removeButton.setToolTipText(strings[41]+length+strings[64]);
				if(tag == null) {
					return;
				}
			}
			removeButton.setToolTipText(strings[31]);
			if(tag == null) {
				return;
			}
		}
		removeButton.setToolTipText(strings[13]);
	}
	
	public void removeSelectedRows() {
		removeButton.setEnabled(false);
		int[] selectedRows = itemTable.getTable().getSelectedRows();

		if(itemTable.getTable().getSelectedRows().length>0) {
			int delta = 0;
			for(int row: selectedRows) {
				itemTable.removeRow(row - delta);
				delta++;
			}
		}
		
		if(itemTable.getTable().getRowCount() == 0) {
			outputPath = null;
		}
	}
	
	public void onOptionChanged() {
		String tag = getTag();
		if(! (indexCheckBox.isSelected() || nameCheckBox.isSelected() || stripCheckBox.isSelected() )) {
			prefixCheckBox.setSelected(true);
			prefixCheckBox.setEnabled(false);
			if(tag != null) {
				prefixCheckBox.setEnabled(true);
			}
		} else {
			prefixCheckBox.setEnabled(true);
		}
		
		applyOutputNames();
	}
	
	public void applyOutputNames() {
		int offset = (Integer)startSpinner.getValue();
		for(int i=0; i<itemTable.getItemCount(); ) {

			NumberedReportSource item = (NumberedReportSource) itemTable.getItem(i);
			
			int index = offset+i;
			
			int direction = 0;
			if(reverseCheckBox.isSelected()) {
				direction = decreaseRadio.isSelected() ? -1 : 1;
			}
			
			String newName = item.buildOutputName(index, prefixCheckBox.isSelected(), indexCheckBox.isSelected(), nameCheckBox.isSelected(), stripCheckBox.isSelected(),
					direction, suffixField.getText());
			item.setIndex(index);
			item.setOutputName(newName);
			
			i++;
		}
		
		validateItems();
		
		itemTable.refresh();
	}
	
	private void validateItems() {
		markDuplicateNames();
		markDuplicatePositions();
	}

	public void setInputsEnabled(boolean onoff) {
		outputField.setEnabled(!onoff);
		outputField.setEditable(!onoff);
		browseButton.setEnabled(!onoff);
		clearAllButton.setEnabled(!onoff);
		validateButton.setEnabled(!onoff);
	}
	
	private void scanPath(Path scanpath, String extfilter) {
		
		try {
			Path inputPath = scanpath.toAbsolutePath();
			String extFilter = extfilter;
			if(!extFilter.startsWith(strings[49])) {
				extFilter = strings[33]+extfilter;
			}
			FileCollector collector = new FileCollector(extFilter);
			
			Files.walkFileTree(inputPath, collector);
			collector.finish();
			
    		outputPath = Paths.get(outputField.getText());
    		
    		int offset = (Integer)startSpinner.getValue();
    		int index = offset + itemTable.getItemCount();
    		int counter = 0;
    		for(String path: collector.files) {
    			
				counter+=addFile(new File(path), index+counter);
				
    		}
    		startExport();
		} catch (IOException e) {
			Log.logger.debug(Log.stackTraceOf(e));
		}
	}
	
	public void addFiles(File[] files) {
		
		int offset = (Integer)startSpinner.getValue();
		int index = offset + itemTable.getItemCount();
		int counter = 0;
		
		for(File file: files) {
			counter+=addFile(file, index+counter);
		}
		startExport();
	}
	
	private int addFile(File file, int index) {
		
		int counter = 0;
		
		if(file.exists()) {
			String basename = FilenameUtils.getBaseName(file.getName());
    		String extension = FilenameUtils.getExtension(file.getName());
    		FileType2 type = FileType2.UNDEFINED;
    		
    		if(extension.equalsIgnoreCase(strings[53])) {
    			type = FileType2.PTX;
    		}
    		if(extension.equalsIgnoreCase(strings[111])) {
    			type = FileType2.PANO;
    		}
    		if(extension.equalsIgnoreCase(strings[80])) {
    			type = FileType2.E57RGBBW;
    		}
    		
    		if(type != FileType2.UNDEFINED) {
    			String extractedName = basename;
    			
        		Path apsFolderPath = file.toPath().getParent().toAbsolutePath();

        		if(outputPath == null) {
    				outputPath = apsFolderPath.resolve(strings[106]);
    				outputField.setText(outputPath.toString());
    			}
    			else if(!outputField.getText().equalsIgnoreCase(outputPath.toString()) ) {
    				outputField.setText(outputPath.toString());
    			}

    			if(type == FileType2.E57RGBBW) {
    				boolean writeResolution = settingsDialog.getSettings().writeResolution;

    				PageDataFile pdf = PageDataFile.openFile(file, writeResolution);

    				for(ImageLayer layer: pdf.getPages()) {

    					NumberedReportSource item = new NumberedReportSource(itemTable, file, layer.getSource(), extractedName, index+counter, writeResolution);
    					
    					int direction = 0;
    					if(reverseCheckBox.isSelected()) {
    						direction = decreaseRadio.isSelected() ? -1 : 1;
    					}
    					
    					extractedName = item.buildOutputName(index+counter, prefixCheckBox.isSelected(), indexCheckBox.isSelected(), nameCheckBox.isSelected(), stripCheckBox.isSelected(),
    							direction, suffixField.getText());
    					item.setIndex(index+counter);
    					item.setOutputName(extractedName);

    					itemTable.addItem(item);

    					counter++;
    				}
    			}
    		}
		}
		
		return counter;
	}
	
	private void markDuplicateNames() {
		int duplicateCount = 0;
		
		String tag = getTag();
		for(int i=0; i<itemTable.getItemCount(); ) {
			ReportSource item = itemTable.getItem(i);

			String nameToCompare = item.getOutputName();

			ReportSource otherItem = itemTable.findMatch(nameToCompare, ColumnId.OUTPUTNAME.getIndex(), item);

			if(otherItem == null) {

				if(item.getState() == ItemStatus.DUPLICATENAME.getCode()) {
					item.setState(ItemStatus.READY.getCode());
					if(tag == null) {
						i++;
						continue;
					}
				} 
			}
			else {
				duplicateCount++;
				if(item.getState() != ItemStatus.DUPLICATENAME.getCode()) {
					item.setState(ItemStatus.DUPLICATENAME.getCode());
				}
				if(otherItem.getState() != ItemStatus.DUPLICATENAME.getCode()) {
					otherItem.setState(ItemStatus.DUPLICATENAME.getCode());
				}
			}
			
			i++;
		}
		
		if(duplicateCount > 0) {
			startButton.setEnabled(false);
			if(tag == null) {
				return;
			}
		}
		startButton.setEnabled(true);
	}
	
	private void markDuplicatePositions() {
		int duplicateCount = 0;
		
		ReportSource otherItem = null;
		int i;
		for(i=0; i<itemTable.getItemCount(); ) {
			ReportSource item = itemTable.getItem(i);

			if(item.getState() == ItemStatus.DUPLICATEPOSITION.getCode()) {
				item.setState(ItemStatus.READY.getCode());
			}
			
			i++;
		}
		i=0;
		while(i<itemTable.getItemCount()) {
			
			ReportSource item = itemTable.getItem(i);
			String nameToCompare = item.getPosition();
			
			if(nameToCompare.equals(strings[109]) || item.getState() == ItemStatus.DUPLICATEPOSITION.getCode()) {
				i++;
				continue;
			}

			otherItem = itemTable.findMatch(nameToCompare, ColumnId.POSITION.getIndex(), item);

			if(otherItem != null) {

				duplicateCount++;
				if(otherItem.getState() != ItemStatus.DUPLICATEPOSITION.getCode()) {
					otherItem.setState(ItemStatus.DUPLICATEPOSITION.getCode());
				}
				
			}
			
			i++;
		}
		
		if(duplicateCount > 0) {
			
			itemTable.getTable().clearSelection();
			
			i=0;
			while(i<itemTable.getItemCount()) {
				ReportSource item = itemTable.getItem(i);

				if(item.getState() == ItemStatus.DUPLICATEPOSITION.getCode()) {
					itemTable.getTable().addRowSelectionInterval(i, i);
				}
				i++;
			}
		}
	}

	private Path chooseDirectory(Path initial) {
 
		File file = initial.toFile();
		
		File chosenFile = null;
		
		SystemLookFileChooser directoryChooser = new SystemLookFileChooser();
		
		directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		
		directoryChooser.setCurrentDirectory(file);
		directoryChooser.setDialogTitle(Messages2.getString(strings[43]));
		directoryChooser.setApproveButtonText(strings[115]);
		
		switch(directoryChooser.showOpenDialog(frame)) {
		case JFileChooser.APPROVE_OPTION:
			if(directoryChooser.getSelectedFile() != null) {
				if(directoryChooser.getSelectedFile().exists()) {
					chosenFile = directoryChooser.getSelectedFile();
				}
				else {
					chosenFile = new File(directoryChooser.getSelectedFile().getParent());
				}
			}
			break;
		default:
			break;
		}
		directoryChooser.removeAll();
		directoryChooser.setVisible(false);
		return chosenFile == null ? null : chosenFile.toPath();
	}
	
	private static File[] chooseFiles(File lastDirectory, String string, String string2) {
		
		File[] pickedFiles = null;
		
		JFileChooser chooser = new JFileChooser(lastDirectory);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		
		chooser.getActionMap().get(strings[61]).actionPerformed(null);
		
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileFilter(new ExtensionFileFilter(string, string2));
		
		switch(chooser.showOpenDialog(chooser)) {
		case JFileChooser.APPROVE_OPTION:
			pickedFiles = chooser.getSelectedFiles();
			break;
		}
		
		return pickedFiles;
	}
	
	@SuppressWarnings("unused")
	private File[] pickFiles() {
		
		if(lastDirectory == null) {
			lastDirectory = FileSystemView.getFileSystemView().getRoots()[0].listFiles()[0];
		}
		
		return chooseFiles(lastDirectory, strings[54], strings[76]);
	}
	
	private Path chooseOutputPath() {
		
		outputPath = Paths.get(outputField.getText());
		Path outputDirectory = outputPath;
		Path source = chooseDirectory(outputPath);
		if(source != null) {
			outputDirectory = (source.toAbsolutePath());
		}
		
		return outputDirectory;
	}
	
	private void startExport() {
		
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		startButton.setEnabled(false);
		startButton.setText(strings[93]);
		
		ExportWorker exportWorker = new ExportWorker(settingsDialog.getSettings(), itemTable, progressPanel);
		
		exportWorker.addPropertyChangeListener(progressPanel);
		
		PropertyMap properties = new PropertyMap();
		
		exportWorker.setOnDone(() -> {
			onExportFinished(properties);
		});
		exportWorker.execute();
	}
	
	private void onExportFinished(PropertyMap properties) {
		System.out.println(strings[18]);
		
		itemTable.refresh();
		
		validateItems();
		String message = strings[60]+itemTable.getItemCount();
		statusLabel.setText(message);
		
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		startButton.setEnabled(true);
		startButton.setText(strings[75]);
	}
	
	private void startProcessing() {
		
		if(itemTable.getItemCount() == 0) {
			startButton.setSelected(false);
			return;
		}
		
		setInputsEnabled(true);
		warningLabel.setVisible(true);
		
		outputPath = Paths.get(outputField.getText());
		
		File jar = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
		
		String jarPath = jar.getAbsolutePath();
		
		String tag = getTag();
		jarPath = jarPath.replace(strings[70], " ");
		Path workPath = Paths.get(jarPath.substring(0, jarPath.lastIndexOf(File.separator)));
		workPath = workPath.resolve(strings[21]);
		
		AppSupport.setWorkPath(workPath);
		
		startButton.setEnabled(false);
		startButton.setText(strings[101]);
		URL resource = this.getClass().getClassLoader().getResource(strings[116]);
		startButton.setIcon(IconLoader2.loadIcon(resource, 32));
		startButton.setRolloverIcon(IconLoader2.loadIcon(resource, 38));
		
		currentIndex = 0;
		progressPanel.setProgressValue(0);
		
		currentItem = itemTable.getItem(currentIndex);
		
		String message = strings[6]+(currentIndex+1)+strings[2]+itemTable.getItemCount();
		statusLabel.setText(message);
		
		boolean systemOutReady = true;
		
		if(!outputPath.toFile().exists()) {
			systemOutReady = outputPath.toFile().mkdirs();
		}
		
		if(!systemOutReady) {
			String exportPath = strings[17]+outputPath.toString();
			statusLabel.setText(exportPath);
			if(tag == null) {
				return;
			}
		}
		
		worker = new ReportExportTask(currentItem, currentItem.getProgressListener(), outputPath);
		worker.addPropertyChangeListener(currentItem.getProgressListener());
		
		worker.appendLog(strings[1]+currentItem.getSource().toString()+strings[63]+outputPath, outputPath);
		
		PropertyMap properties = new PropertyMap();
		
		worker.setOnDone(() -> {
			onItemFinished(properties);
		});
		
		worker.execute();
	}
	
	public void onItemFinished(PropertyMap properties) {
		
		String tag = getTag();
		if(currentItem!=null && currentItem.getState()>0) {
			currentItem.setState(ItemStatus.DONE.getCode());
		}
		itemTable.refresh();
		
		if(startButton.isSelected()) {
			currentIndex++;
			int percent = (int)(100.0f * currentIndex / itemTable.getItemCount());
			progressPanel.setProgressValue(percent);
			currentItem = itemTable.getItem(currentIndex);
			if(tag != null) {
				currentItem = null;
			}
		}
		else {
			currentItem = null;
		}
 		
 		if(currentItem != null) {
			String message = strings[30]+(currentIndex+1)+strings[69]+itemTable.getItemCount();
			statusLabel.setText(message);
			
			if(worker != null) {
				worker = null;
			}
			
			Path transfer = null;
			if(outputField.isVisible()) {
				transfer = outputPath;
			}

			worker = new ReportExportTask(currentItem, currentItem.getProgressListener(), transfer);
			
			worker.addPropertyChangeListener(currentItem.getProgressListener());
			
			PropertyMap properties1 = new PropertyMap();
			
			worker.setOnDone(() -> {
				onItemFinished(properties1);
			});
			
			worker.execute();
			if(tag == null) {
				itemTable.refresh();
				return;
			}
		}
 		
		System.out.println(strings[36]);
		setInputsEnabled(false);
		
		startButton.setEnabled(true);
		startButton.setSelected(false);
		startButton.setText(strings[108]);
		URL resource = this.getClass().getClassLoader().getResource(strings[29]);
		startButton.setIcon(IconLoader2.loadIcon(resource, 32));
		startButton.setRolloverIcon(IconLoader2.loadIcon(resource, 38));
		
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		
		String message = strings[99];
		statusLabel.setText(message);
		
		itemTable.refresh();
	}
	
	public void cancelProcessing() {
		
		worker.cancel(true);
	}
	
	private static String tag;
	public static void setTag(String value) {
		tag = value;
	}
	public static String getTag() {
		return tag;
	}

	private static final String[] strings;
	
	// Decodes the string table, then creates the shared border
	static {
		String[] decoded = new String[117];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0006';
		setTag(null);
		int pos = -1;
		int key = 89;
		boolean secondPart = false;
		while(true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 89;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 115;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if(secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0002';
			pos = -1;
			key = 80;
			secondPart = true;
		}
		strings = decoded;
		emptyBorder = BorderFactory.createEmptyBorder(7, 7, 7, 7);
	}
}
