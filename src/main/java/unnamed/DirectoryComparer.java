package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import app.fs.ImageResource;
import app.fs.LoadMode;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class DirectoryComparer {
	JFrame frame;
	private final JPanel mainPanel = new JPanel();
	private JTextField outputField;
	JTextField sourceField;
	private JTextField suffixField;
	private JXTable table;
	String reportFileName = STRINGS[24];
	private JCheckBox suffixCheckBox;
	private File outputDir = null;
	File sourceDir = null;
	private JLabel statusLabel;
	private JButton saveButton;
	private JButton scanButton;
	private LogDialog logWindow;
	private boolean sourceValid = false;
	private boolean outputValid = false;
	private JComboBox sourceFormatBox;
	private JComboBox outputFormatBox;
	private static final String[] STRINGS;

	// Unpacks the class's string table.
	static {
		String[] decoded = new String[74];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000e';
		int key = 105;
		boolean lastPart = false;
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 62;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 8;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 9;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 'M';
			offset = -1;
			key = 40;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new StartupLauncher());
	}

	public DirectoryComparer() {
		buildLayout();
	}

	@SuppressWarnings("serial")
	private void buildLayout(){
		frame = new JFrame();
		frame.addWindowListener(new WindowCloseListener(this));
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(
				DirectoryComparer.class.getResource(STRINGS[40])));
		
		frame.setBounds(100, 100, 921, 384);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setTitle(STRINGS[61]);
		frame.getContentPane().setLayout(new BorderLayout());
		
		{
			mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			frame.getContentPane().add(mainPanel, STRINGS[73]);
			mainPanel.setLayout(new MigLayout("", STRINGS[0], STRINGS[57]));
			logWindow = new LogDialog(frame);
			
			{
				{
					JPanel sourceBox = new JPanel();
					sourceBox.setToolTipText(STRINGS[15]);
					mainPanel.add(sourceBox, STRINGS[8]);
					sourceBox.setLayout(new MigLayout(STRINGS[11], STRINGS[68], STRINGS[21]));
					sourceBox.add(new JLabel(STRINGS[59]), STRINGS[46]);
					sourceField = new JTextField();
					sourceField.setColumns(10);
					sourceBox.add(sourceField, STRINGS[25]);
					sourceField.addKeyListener(new PathFieldKeyListener(this));
					new DropPanel(sourceField, ComponentUtil.createBorder(Color.blue, STRINGS[17]), true,(files)->{
						setPathFromFiles(sourceField, files);
					});
					JButton sourceButton = new JButton(STRINGS[31]);
					sourceButton.addActionListener(e->{
						SystemLookFileChooser jFileChooser = new SystemLookFileChooser();
						jFileChooser.setMultiSelectionEnabled(false);
						jFileChooser.setDialogTitle(STRINGS[63]);
						jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						jFileChooser.setAcceptAllFileFilterUsed(false);
						jFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
						jFileChooser.setCurrentDirectory(new File(sourceField.getText()));
						
						File selectedDirectory = null;
						boolean dialogClosed = false;
						while (!dialogClosed && selectedDirectory == null ){
							int returnVal = jFileChooser.showOpenDialog(frame);
							if (returnVal == JFileChooser.APPROVE_OPTION) {
								selectedDirectory = jFileChooser.getSelectedFile();
								sourceDir = selectedDirectory;
								sourceField.setText(sourceDir.getAbsolutePath());
								continue;
							}
							dialogClosed = true;
						}
					});
					sourceBox.add(sourceButton, STRINGS[12]);

				}
			}
			sourceFormatBox = new JComboBox();
			sourceFormatBox.setModel(new DefaultComboBoxModel(new ImageJob[] {ImageJob.ORIGINAL, ImageJob.FULL, ImageJob.LARGE, ImageJob.MEDIUM, ImageJob.SMALL, ImageJob.THUMBNAIL}));
			sourceFormatBox.setSelectedItem(ImageJob.FULL);
			mainPanel.add(sourceFormatBox, STRINGS[7]);
			
			
			{
				JPanel outputBox = new JPanel();
				outputBox.setToolTipText(STRINGS[9]);
				mainPanel.add(outputBox, STRINGS[13]);
				outputBox.setLayout(new MigLayout(STRINGS[45], STRINGS[55], STRINGS[62]));
				outputBox.add(new JLabel(STRINGS[53]), STRINGS[60]);
				
				outputField = new JTextField();
				outputBox.add(outputField, STRINGS[1]);
				outputField.setColumns(10);
				outputField.addKeyListener(new OutputFieldKeyListener(this));
				
				new DropPanel(outputField, ComponentUtil.createBorder(Color.blue, STRINGS[56]), true,(files)->{
					setPathFromFiles(outputField, files);
				});
				
				JButton outputButton = new JButton(STRINGS[71]);
				
				outputButton.addActionListener(e->{
					SystemLookFileChooser jFileChooser = new SystemLookFileChooser();
					jFileChooser.setMultiSelectionEnabled(false);
					jFileChooser.setDialogTitle(STRINGS[35]);
					jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					jFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
					jFileChooser.setCurrentDirectory(sourceDir == null ? null : sourceDir.getParentFile());
					jFileChooser.setAcceptAllFileFilterUsed(false);
					
					File selectedDirectory = null;
					boolean dialogClosed = false;
					while (!dialogClosed && selectedDirectory == null ){
						int returnVal = jFileChooser.showOpenDialog(frame);
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							selectedDirectory = jFileChooser.getSelectedFile();
							outputDir = selectedDirectory;
							outputField.setText(outputDir.getAbsolutePath());
							scanButton.setEnabled(true);
							continue;
						}
						dialogClosed = true;
					}
				});
				outputBox.add(outputButton, STRINGS[23]);
				
				suffixCheckBox = new JCheckBox(STRINGS[33]);
				suffixCheckBox.setToolTipText(STRINGS[72]);
				outputBox.add(suffixCheckBox, STRINGS[42]);
				
				suffixField = new JTextField();
				suffixField.setToolTipText(STRINGS[29]);
				outputBox.add(suffixField, STRINGS[36]);
				suffixField.setColumns(10);
			}
		}
		outputFormatBox = new JComboBox();
		mainPanel.add(outputFormatBox, STRINGS[39]);
		outputFormatBox.setModel(new DefaultComboBoxModel(new ImageJob[] {ImageJob.ORIGINAL, ImageJob.FULL, ImageJob.LARGE, ImageJob.MEDIUM, ImageJob.SMALL, ImageJob.THUMBNAIL}));
		outputFormatBox.setSelectedItem(ImageJob.FULL);
		{
			JPanel tablePanel = new JPanel();
			mainPanel.add(tablePanel, STRINGS[48]);
			tablePanel.setLayout(new MigLayout("", STRINGS[38], STRINGS[55]));
			
			table = new JXTable();
			table.setModel(new ComparisonTableModel(this,
					new Object[][] { new Object[5]},
					new String[] { STRINGS[19], STRINGS[6], STRINGS[2], STRINGS[47], STRINGS[5] }));

			table.getColumnModel().getColumn(0).setPreferredWidth(35);
			table.getColumnModel().getColumn(0).setMaxWidth(35);
			hideColumn(table, 2);
			hideColumn(table, 4);
			JScrollPane scrollPane = new JScrollPane(table);
			tablePanel.add(scrollPane, STRINGS[14]);
			
			scanButton = new JButton(STRINGS[30]);
			scanButton.setEnabled(false);
			scanButton.setFont(new Font(STRINGS[64], Font.BOLD, 11));
			scanButton.addActionListener(e->{
				scan();
			});
			tablePanel.add(scanButton, STRINGS[18]);
			
			statusLabel = new JLabel("");
			tablePanel.add(statusLabel, STRINGS[66]);
		}
		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			frame.getContentPane().add(buttonPane, STRINGS[50]);
			{
				saveButton = new JButton(STRINGS[3]);
				saveButton.setEnabled(false);
				saveButton.addActionListener((e) ->{
					SystemLookFileChooser jFileChooser = new SystemLookFileChooser();
					jFileChooser.setMultiSelectionEnabled(false);
					jFileChooser.setDialogTitle(STRINGS[65]);
					jFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					jFileChooser.setAcceptAllFileFilterUsed(false);
					jFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
					jFileChooser.setCurrentDirectory(new File(sourceDir.getParent()));
					jFileChooser.setSelectedFile(new File(sourceDir.getParent() + "" + reportFileName));
					
					boolean fileSelected = false;
					while (!fileSelected ) {
						int returnVal = jFileChooser.showOpenDialog(frame);
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							File file = jFileChooser.getSelectedFile();
							try {
								FileWriter fw = new FileWriter(file, false);
								PrintWriter writer = new PrintWriter(fw);
								
								for (int i = 0; i < table.getRowCount(); i++) {
									boolean comparison = (Boolean) table.getValueAt(i, 0);
									if (comparison) {
										String leftFull = table.getValueAt(i, 1).toString();
										String leftRelative = table.getValueAt(i, 2).toString();
										String rightFull = table.getValueAt(i, 3).toString();
										String rightRelative = table.getValueAt(i, 4).toString();

										leftFull = leftFull.replace("", "");
										leftRelative = leftRelative.replace("", "");
										rightFull = rightFull.replace("", "");
										rightRelative = rightRelative.replace("", "");

										writer.println(STRINGS[49] + leftFull);
										writer.println(STRINGS[28] + leftRelative);
										writer.println(STRINGS[37] + rightFull);
										writer.println(STRINGS[27] + rightRelative);
										writer.println("");
									}
								}
								writer.close();
								fw.close();
								fileSelected = true;
							} catch (IOException e2) {
								Log.LOGGER.debug(Log.stackTrace(e2));
								fileSelected = false;
							}
						}
						fileSelected = true;
					}
				});
				saveButton.setActionCommand(STRINGS[16]);
				buttonPane.add(saveButton);
				frame.getRootPane().setDefaultButton(saveButton);
			}
			{
				JButton cancelButton = new JButton(STRINGS[58]);
				cancelButton.addActionListener(e->{
					frame.dispose();
				});
				cancelButton.setActionCommand(STRINGS[69]);
				buttonPane.add(cancelButton);
			}
		}
	}
	
	private void setPathFromFiles(JTextField field, File[] files) {
		if (CollectionUtil.isEmpty(files)) {
			return;
		}
		File file = files[0];
		if (files.length > 1) {
			file = file.getParentFile();
		}
		if (file.exists()) {
			field.setText(file.getAbsolutePath());
			updateScanButton();
		}
	}

	public void hideColumn(JXTable t, int columnIndex){
		t.getColumnModel().getColumn(columnIndex).setPreferredWidth(0);
		t.getColumnModel().getColumn(columnIndex).setMinWidth(0);
		t.getColumnModel().getColumn(columnIndex).setMaxWidth(0);
	}

	private void scan(){
		String suffix = "";
		String reportText = "";
		try {
			suffix = "";
			if (suffixCheckBox.isSelected()){
				suffix = suffixField.getText();
			}
			
			sourceDir = new File(sourceField.getText());
			outputDir = new File(outputField.getText());
			logWindow.clear();

			Path sourcePath = Paths.get(sourceDir.getAbsolutePath());
			FileCollector collector = new FileCollector(STRINGS[51]);
			Files.walkFileTree(sourcePath, collector);
			collector.finish();

			reportText = collector.files.size() + STRINGS[22];
			logWindow.appendText(reportText + "\n");

			DefaultTableModel model = (DefaultTableModel) table.getModel();
			model.setRowCount(0);
			int recordIndexer = 0;
			for (String fileName : collector.files) {
				Path sourceFilePath = Paths.get(fileName);

				Record r = null;
				try {
					r =new Record(sourceFilePath, null, true);
				}catch (Exception e) {
					reportText = STRINGS[54] + fileName;
					logWindow.appendText(reportText + "\n");
					logWindow.appendText(e.getMessage() + "\n");
					continue;
				}

				recordIndexer++;
				reportText = STRINGS[44] + r.getName() + STRINGS[10] + recordIndexer + STRINGS[52] + collector.files.size() + "";
				logWindow.appendText(reportText + "\n");
				
				ImageRecord imageRecord = r.getImageRecord();
				if (imageRecord == null){
					Log.LOGGER.error(STRINGS[41] + r.getName());
					continue;
				}
				ImageResource sourceImage = imageRecord.getImage((ImageJob) sourceFormatBox.getSelectedItem(), LoadMode.NONE);
				
				if (sourceImage.isValid()) {
					String directoryName = r.getName() + suffix;
					Path destinationPath = outputDir.toPath().resolve(directoryName);
					Path destinationFilePath = destinationPath.resolve(directoryName + STRINGS[43]);
					if (!destinationFilePath.toFile().exists()){
						reportText = STRINGS[34] + destinationFilePath;
						logWindow.appendText(reportText + "\n");
						continue;
					}
					Record destinationRecord = new Record(destinationFilePath, null, true);
					ImageRecord destinationImageRecord = destinationRecord.getImageRecord();
					if (destinationImageRecord == null){
						Log.LOGGER.error(STRINGS[26] + destinationRecord.getName());
						continue;
					}
					ImageResource destinationImage = destinationImageRecord.getImage((ImageJob) outputFormatBox.getSelectedItem(), LoadMode.NONE);
					
					if (!destinationImage.isValid()){
						reportText = STRINGS[32] + destinationImage;
						logWindow.appendText(reportText + "\n");
						continue;
					}
					
					Path sourceRelative = sourceFilePath.toFile().toPath().getParent().relativize(sourceImage.getPath());
					Path destinationRelative = destinationFilePath.toFile().toPath().getParent().relativize(destinationImage.getPath());
					
					model.addRow(new Object[] {true, sourceFilePath, sourceRelative.toString(), destinationFilePath, destinationRelative.toString()});
					
					reportText = r.getName() + STRINGS[70];
					logWindow.appendText(reportText + "\n");
				}else{
					reportText = STRINGS[67] + r.getName() + STRINGS[4] + sourceImage + "";
					logWindow.appendText(reportText + "\n");
				}
			}
			reportText = STRINGS[20] + recordIndexer;

			statusLabel.setText(reportText);
			logWindow.appendText(reportText + "\n");
			logWindow.appendText("\n");
			logWindow.setVisible(true);
			saveButton.setEnabled(true);
		} catch (Exception e) {
			Log.LOGGER.debug(Log.stackTrace(e));
		}
	}
	
	private boolean isPathValid(JTextField textField){
		boolean exists = new File(textField.getText()).exists();
		if (exists){
			textField.setForeground(Color.BLACK);
		}else{
			textField.setForeground(Color.RED);
		}
		return exists;		
	}
	
	final boolean updateScanButton() {
		if (isPathValid(sourceField)){
			sourceValid = true;
		}else{
			sourceValid = false;
		}
		if (isPathValid(outputField)){
			outputValid = true;
		}else {
			outputValid = false;
		}
		if (sourceValid && outputValid){
			scanButton.setEnabled(true);
			return false;
		}
		scanButton.setEnabled(false);
		return false;
	}
}
