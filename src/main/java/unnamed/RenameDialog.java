package unnamed;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class RenameDialog extends JDialog implements PathListener {
			
	public AppContext2 context = null;		
	private Settings source;
	private Path selectedPath = null;
	public DocumentManager controller;
	
	private boolean initialized = false;
	boolean updating = false;

	private JPanel fileRow, optionsPanel, detailsPanel;
	private JTextField pathField;
	private JLabel iconLabel;
	private JCheckBox filteredCheckBox, prefixCheckBox, renameCheckBox;
	private JLabel statusLabel;
	
	private JTextField newNameField;
	private JRadioButton appendRadio, overwriteRadio;
	
	private JButton syncButton;
	private JToggleButton collapseToggle;

	private static final long serialVersionUID = 2627537664082565699L;
	
	private void toggleDetails() {
		if (collapseToggle.isSelected()){
			fileRow.setVisible(false);
			optionsPanel.setVisible(false);
			detailsPanel.setVisible(false);
			this.setSize(this.getWidth(), this.getHeight()-(fileRow.getHeight()+optionsPanel.getHeight()+optionsPanel.getHeight()));
		}else{
			fileRow.setVisible(true);
			optionsPanel.setVisible(true);
			detailsPanel.setVisible(true);	
			this.setSize(this.getWidth(), this.getHeight()+(fileRow.getHeight()+optionsPanel.getHeight()+optionsPanel.getHeight()));
			}
		
	}
			
	public RenameDialog(AppContext2 context, Settings settings) {		
	
		super(context.getFrame(), Dialog.ModalityType.DOCUMENT_MODAL);		
		this.setTitle(Messages2.getString(strings[35]));		
		this.context = context;	
		this.controller = DocumentManager.getInstance();
		context.getMainView().getSlots().getSlot(1).addPathListener(this);
		
			//handle window events
			addWindowListener(new DialogWindowListener(this));
			addComponentListener(new DialogResizeListener(this));
			
			try {
			
				addWindowFocusListener(new DialogFocusListener(this));			
				addWindowListener(new DialogWindowCloseListener(this));
				
				this.source = settings;
				
				// register Escape key to close dialog
				KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);				
				this.rootPane.registerKeyboardAction(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						close();
					}
				}, 
				escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
							
				//main content pane
				setSize(883, 486);						
				JPanel contentPane = new JPanel();		
				ButtonGroup appendButtonGroup = new ButtonGroup();		
				getContentPane().setLayout(new MigLayout(strings[71], strings[4], strings[40]));
				contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));		
				getContentPane().add(contentPane, strings[55]);			
				contentPane.setLayout(new MigLayout(strings[52], strings[40], strings[69]));			
				
				//file selection row
				fileRow = new JPanel();
				contentPane.add(fileRow, strings[28]);
				fileRow.setLayout(new MigLayout("", strings[74], strings[79]));			
				
				//add icon
				iconLabel = new JLabel("");
				iconLabel.setIcon(IconLoader.loadIconFromParts(strings[19], strings[6], 12));
				fileRow.add(iconLabel, strings[62]);
				
				//add path field
				pathField = new JTextField();
				pathField.setEnabled(false);
				pathField.setEditable(false);
				fileRow.add(pathField, strings[46]);
				
				//add button
				JButton fileButton = new JButton("");
				fileButton.addActionListener(e -> this.context.getMainView().getSlots().getSlot(1).choosePath());				
				fileButton.setIcon(IconLoader.loadIconFromParts(strings[33], strings[60], 12));
				fileRow.add(fileButton, strings[24]);
								
								
				//rename options row
				optionsPanel = new JPanel();
				contentPane.add(optionsPanel, strings[12]);
				optionsPanel.setLayout(new MigLayout(strings[52], strings[80], strings[17]));
				
				renameCheckBox = new JCheckBox(Messages2.getString(strings[65]));		
				optionsPanel.add(renameCheckBox, strings[21]);
				renameCheckBox.addActionListener(e -> {
					newNameField.setEnabled(renameCheckBox.isSelected());
					appendRadio.setEnabled(renameCheckBox.isSelected());
					overwriteRadio.setEnabled(renameCheckBox.isSelected());						
					commitRename();
					});				
				
				
				newNameField = new JTextField();				
				newNameField.setHorizontalAlignment(SwingConstants.LEFT);
				newNameField.setEnabled(false);				
				newNameField.getDocument().addDocumentListener(new NameFieldDocumentListener(this));
				
				appendRadio = new JRadioButton(Messages2.getString(strings[38]));
				appendRadio.setSelected(true);
				appendRadio.addActionListener(e -> commitRename());
				appendButtonGroup.add(appendRadio);
				optionsPanel.add(appendRadio, strings[30]);
				
				overwriteRadio = new JRadioButton(Messages2.getString(strings[20]));
				overwriteRadio.addActionListener(e -> commitRename());
				appendButtonGroup.add(overwriteRadio);				
				optionsPanel.add(overwriteRadio, strings[8]);							
				
				optionsPanel.add(newNameField, strings[66]);			
				newNameField.setColumns(10);					
				
				prefixCheckBox = new JCheckBox(Messages2.getString(strings[23]));
				optionsPanel.add(prefixCheckBox, strings[15]);
				prefixCheckBox.addActionListener(e -> commitRename());
				prefixCheckBox.setSelected(true);		

		        prefixCheckBox.setVisible(true); 
		        prefixCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		       prefixCheckBox.setFont(new Font(strings[75], Font.PLAIN, 11));
				
				
				
				filteredCheckBox = new JCheckBox(Messages2.getString(strings[43]));		
				optionsPanel.add(filteredCheckBox, strings[22]);
				filteredCheckBox.addActionListener(e -> commitRename());	
				filteredCheckBox.setSelected(true);				
				
				//column details panel 
				JPanel detailsPanelContainer = new JPanel();
				detailsPanelContainer.setBounds(0, 115, 584, 326);	
				contentPane.add(detailsPanelContainer, strings[44]);			
				detailsPanelContainer.setLayout(new MigLayout(strings[52], strings[40], strings[41]));
				
				//row with action buttons		
				JPanel actionsRow = new JPanel();	
				actionsRow.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				detailsPanelContainer.add(actionsRow, strings[73]);	
				actionsRow.setLayout(new MigLayout(strings[52], strings[68], strings[40]));			
				
				JButton rejectAllButton = new JButton("");
				rejectAllButton.setIcon(IconLoader.loadIconFromParts(strings[33], strings[36], 16));
				rejectAllButton.addActionListener(e -> setSyncing(false));		
				actionsRow.add(rejectAllButton, strings[1]);
				
				//status label
				statusLabel = new JLabel(Messages2.getString(strings[18]));						
				actionsRow.add(statusLabel, strings[32]);
				
						//start syncing details panel
						detailsPanel = new JPanel();
						detailsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
						detailsPanelContainer.add(detailsPanel, strings[29]);
						detailsPanel.setLayout(new MigLayout(strings[52], strings[34], strings[51]));
						
						JPanel optionsRow = new JPanel();
						detailsPanel.add(optionsRow, strings[45]);		
						optionsRow.setLayout(new MigLayout(strings[52], strings[25], strings[72]));
						
						JCheckBox compareCheckBox = new JCheckBox(Messages2.getString(strings[56]));
						compareCheckBox.setEnabled(false);
						optionsRow.add(compareCheckBox, strings[63]);
						
						//file details row
						JPanel fileDetailsRow = new JPanel();
						detailsPanel.add(fileDetailsRow, strings[9]);			
						fileDetailsRow.setLayout(new MigLayout(strings[31], strings[5], strings[27]));
						
						JLabel stateLabel = new JLabel(Messages2.getString(strings[10]));
						stateLabel.setEnabled(false);
						fileDetailsRow.add(stateLabel, strings[61]);
						
						JComboBox stateCombo = new JComboBox();
						stateCombo.setEnabled(false);
						stateCombo.setModel(new DefaultComboBoxModel(ProjectState.values()));
						fileDetailsRow.add(stateCombo, strings[49]);
						
						JCheckBox filterCheckbox = new JCheckBox(Messages2.getString(strings[67]));
						filterCheckbox.setEnabled(false);
						detailsPanel.add(filterCheckbox, strings[78]);
						
						JPanel steps = new JPanel();
						detailsPanel.add(steps, strings[11]);
						steps.setLayout(new MigLayout(strings[52], strings[59], strings[58]));
						
						JPanel stepsRow = new JPanel();
						steps.add(stepsRow, strings[50]);
						stepsRow.setLayout(new MigLayout(strings[52], strings[2], strings[2]));
						
						JCheckBox stepCheckBox = new JCheckBox(Messages2.getString(strings[53]));
						stepCheckBox.setEnabled(false);
						stepsRow.add(stepCheckBox, strings[48]);				
				//end syncing details panel
				
				//start files panel				
				JScrollPane filesPanel = new JScrollPane();				
				detailsPanelContainer.add(filesPanel, strings[1]);				
				JTable table = controller.table;
				filesPanel.setViewportView(table);
				//end filesPanel
				
				//hide columns
				controller.hideColumn(ColumnId2.idColumn.getIndex());
				controller.hideColumn(ColumnId2.chargeColumn.getIndex());
				controller.hideColumn(ColumnId2.projectNameColumn.getIndex());
				controller.hideColumn(ColumnId2.projectIdColumn.getIndex());
				controller.hideColumn(ColumnId2.initialStateColumn.getIndex());
				controller.hideColumn(ColumnId2.originUserColumn.getIndex());
				controller.hideColumn(ColumnId2.originDateColumn.getIndex());
				controller.hideColumn(ColumnId2.importedIdColumn.getIndex());
				controller.hideColumn(ColumnId2.filteredColumn.getIndex());
								
				controller.hideColumn(ColumnId2.refreshColumn.getIndex());
				controller.hideColumn(ColumnId2.ignoredColumn.getIndex());

				//size columns
				table.getColumnModel().getColumn(ColumnId2.selectionColumn.getIndex()).setMaxWidth(25);	
				table.getColumnModel().getColumn(ColumnId2.stateColumn.getIndex()).setMaxWidth(120);;
				table.getColumnModel().getColumn(ColumnId2.fileNameColumn.getIndex()).setPreferredWidth(130);
				table.getColumnModel().getColumn(ColumnId2.nameColumn.getIndex()).setPreferredWidth(130);
				table.getColumnModel().getColumn(ColumnId2.originColumn.getIndex()).setPreferredWidth(100);
				table.getColumnModel().getColumn(ColumnId2.dateColumn.getIndex()).setPreferredWidth(120);
			
				table.setAutoCreateRowSorter(true);
				
				JPanel controlPanel = new JPanel();			
				detailsPanelContainer.add(controlPanel, strings[3]);
				controlPanel.setLayout(new MigLayout(strings[52], strings[2], strings[40]));
			
				//sync button
				syncButton = new JButton(Messages2.getString(strings[77]));
				syncButton.addActionListener(e -> confirmRefresch().thenAccept(result -> {   controller.reset(); setSyncing(true); }));			
				syncButton.setFont(new Font(strings[16], Font.BOLD, 11));
				syncButton.setIcon(IconLoader.loadIconFromParts(strings[33], strings[54], 16));				
				syncButton.setFocusPainted(false);
				controlPanel.add(syncButton, strings[7]);
				
				//collapse toggle
				collapseToggle = new JToggleButton("");
				collapseToggle.setIcon(IconLoader.loadIconFromParts(strings[33], strings[26], 16));
				collapseToggle.setSelectedIcon(IconLoader.loadIconFromParts(strings[33], strings[13], 16));
				collapseToggle.setFocusPainted(false);
				collapseToggle.addActionListener(e -> toggleDetails());
				controlPanel.add(collapseToggle, strings[1]);
				
				newNameField.setEnabled(renameCheckBox.isSelected());
				appendRadio.setEnabled(renameCheckBox.isSelected());
						
				overwriteRadio.setEnabled(renameCheckBox.isSelected());
				
				initialized = true;
				setLocationRelativeTo(context.getFrame());				
			
				loadPath();
				
			} catch (Exception e) {
				Log.logger.debug(Log.formatException(e)); 
			}
	}
		
	@Override
	public void doLayout() {
		controller.table.revalidate();
		super.doLayout();
		return;
	}
	
	public void toggleRelativeTo(JFrame parent, boolean large){
		if (isVisible()) setVisible(false);
		 else showRelativeTo(parent);
	}
	
	public void showRelativeTo(JFrame parent){
		commitRename();
						
		setLocationRelativeTo(parent);				
		setVisible(true);
		toFront();
	}
	
	String getPathText() {
		return pathField.getText();
	}
	
	boolean isFiltered() { 
		
		return filteredCheckBox.isSelected();
	}
	
	boolean isPrefixChecked() {
		return prefixCheckBox.isSelected();		
	}
	
	void commitRename(){
		
		if (initialized){	
			
			//using flag to prevent endless loop!
			if (!updating) {
				updating = true;
				
				String prefix = "";
				String name = "";
				
				if (this.prefixCheckBox.isSelected()) prefix = source.getPrefix();					
				if (renameCheckBox.isSelected() && !this.newNameField.getText().equals("")) {
					
					name = newNameField.getText();
					
					if (appendRadio.isSelected()) {		
						controller.applyNames(prefix, name, false);
						
					}	else 
					controller.applyNames(prefix, name, true);			
					
					} else controller.applyNames(prefix, name, true);				
				
				controller.updateRows();
				updateStatus();
			}
			updating = false;
			
			this.syncButton.setEnabled(true);
		} 
	}
	
	void updateStatus(){
		int[]stats = controller.countChanges(this.filteredCheckBox.isSelected());		
		
		int nCount = stats[ChangeType.NEW.getIndex()];				
		int oCount = stats[ChangeType.OUTDATED.getIndex()];
		int dCount = stats[ChangeType.DELETED.getIndex()];
		
		if (nCount+oCount+dCount == 0) 			
		 this.statusLabel.setText(Messages2.getString(strings[39]));		 
		else {			
			String n = "", o = "", d = "";
			
			if (nCount > 0) n = nCount > 1? nCount + Messages2.getString(strings[70]) : nCount + Messages2.getString(strings[0]);
			if (oCount > 0) o = oCount > 1? oCount + Messages2.getString(strings[14]) : oCount + Messages2.getString(strings[47]);
			if (dCount > 0) d = dCount > 1? dCount + Messages2.getString(strings[57]) : dCount + Messages2.getString(strings[64]);
				
			String message = n+o+d;
			String statusMessage = message.substring(0, message.length()-2); 				
			this.statusLabel.setText(statusMessage);
		}
	}
	
	private void setSyncing(boolean refreshSelected) {		
						
		controller.setAllSelected(refreshSelected);
	}
	
	final void loadPath(){	
		this.updating=true;
		
		if (source.getPath().toFile().exists()) {			
						
			// load the stored path if it exists						
			this.selectedPath = source.getPath();
			this.pathField.setText(selectedPath.toString());
			this.pathField.setToolTipText(selectedPath.toString());
			
							
			Log.logger.info(strings[76] + source.getPath());  
		}else  Log.logger.warn(strings[37] + source.getPath());  
		this.updating=false;
	}

	public void close() {
		setVisible(false);
		context.onDialogClosed();		
	}
	
	public void cancel() {
		controller.reset();
		setVisible(false);
		context.onDialogClosed();		
	}
	
	public CompletableFuture<Boolean> confirmRefresch() {
		
		Log.logger.error(strings[42]);
		return DocumentManager.getInstance().requestConfirmation();	
		    
	}

	@Override
	public void setVisible(boolean visible){		
		if (visible) { 
			context.onDialogOpened();			
		}else context.onDialogClosed();
				
		super.setVisible(visible);
	}
	
	@Override
	public void onDataChanged(PathEvent event) {
		this.commitRename();
		
		controller.refresh();
	}
	
	

	private static final String[] strings;

	// decodes the packed string table
	static {
		String[] decoded = new String[81];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '#';
		int position = -1;
		outer: while (true) {
			int key = 76;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int chunkKey = key;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= charIndex) {
							String value = new String(chars).intern();
							switch (currentPass) {
							case 0:
								decoded[count++] = value;
								if ((position += chunkLength) < packedLength) {
									chunkLength = packed.charAt(position);
									break;
								}
								strings = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((position += chunkLength) < packedLength) {
									chunkLength = packed.charAt(position);
									continue outer;
								}
								packed = "";
								packedLength = "".length();
								chunkLength = '\u0004';
								position = -1;
								break;
							}
							key = 80;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int xorKey = chunkKey;
					int target = charIndex;
					while (true) {
						char original = chars[target];
						int mask;
						switch (charIndex % 7) {
						case 0:
							mask = 80;
							break;
						case 1:
							mask = 46;
							break;
						case 2:
							mask = 106;
							break;
						case 3:
							mask = 90;
							break;
						case 4:
							mask = 42;
							break;
						case 5:
							mask = 94;
							break;
						default:
							mask = 41;
							break;
						}
						chars[target] = (char) (original ^ (xorKey ^ mask));
						charIndex++;
						if (chunkKey != 0) {
							checkEnd = true;
							break;
						}
						xorKey = chunkKey;
						target = chunkKey;
					}
				}
			}
		}
	}
}
