/*
 * A Swing dialog that lets the user pick one or more files, choose a length unit, a type entry and
 * import options, and then import the files into the current project. The static block fills the
 * string table that the labels, layout constraints and log text are read from. display runs the
 * inherited file chooser, rebuilds the option panel for the chosen files and shows the dialog;
 * refreshState then adapts the controls to the importers those files resolve to. runImport builds
 * one ImportItem per path through buildItem and applyTypeOptions, hands them to an ItemWorker
 * behind a modal progress dialog, and ends with showSummary and dispose.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import dialogs.ImportMode;
import dialogs.ImportWizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends FileChooserDialog implements KeyHandler {
	/**
	 * Entry placed at the front of the type combo when refreshState finds that every selected file
	 * uses the default type; it is built once in the static block.
	 */
	public static final FileTypeSpec DEFAULT_TYPE;

	private static final long serialVersionUID = 1L;

	private JPanel pathPanel = null;
	/**
	 * Settings handed to FileChooserDialog.resolveFile so the chooser can work out its starting
	 * file.
	 */
	private Settings importOptions;
	/**
	 * Filled only by the static block, and it must be filled before DEFAULT_TYPE and every
	 * constructor call, since both read from it by index.
	 */
	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		// Each pass cuts a chunk from the data string, XORs every char with the part key combined
		// with one of seven masks chosen by the char's index modulo 7, and stores the interned
		// result in the next slot. The char right after a chunk gives the next chunk's length.
		// When the first part runs out, the loop starts the second part with its own key and first
		// length, and it stops once that part is used up.
		final String[] decoded = new String[78];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0018';
		int position = -1;
		int key = 15;
		boolean lastPart = false;
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 51;
						break;
					case 1:
						mask = 85;
						break;
					case 2:
						mask = 58;
						break;
					case 3:
						mask = 60;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 10;
						break;
					default:
						mask = 71;
						break;
				}
				// The mask cycles every seven chars, so chars at index 0, 7 and 14 all use the
				// first mask.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				// The length prefix is read as a char and used as a number, so one char can give
				// any chunk length.
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The second part restarts at position -1 so that the increment at the top of the loop
			// lands it on index 0.
			data = "";
			dataLength = "".length();
			chunkLength = '\u001e';
			position = -1;
			key = 111;
			lastPart = true;
		}
		STRINGS = decoded;
		DEFAULT_TYPE = new FileTypeSpec(null, null, FileTypeFlag.USER_DEFINED, STRINGS[50], null);
		// Static state is reset here, so the remembered file and filter start empty and the rename
		// box starts enabled for every dialog in the process.
		ImportDialog.hasEditPermission = true;
		ImportDialog.cachedState = null;
		ImportDialog.lastFile = null;
		ImportDialog.lastFilter = null;
	}

	private JPanel optionPanel = null;
	private JButton importButton;
	private JButton cancelButton;

	/**
	 * Bound to Escape in the constructor, so that key closes the dialog through the overridden
	 * dispose.
	 */
	ActionListener cancelListener = (final ActionEvent event) -> this.dispose();

	/**
	 * Created fresh in each runImport. Its item list is the queue that execute works through.
	 */
	ItemWorker importWorker = null;
	private final static boolean DEBUG_FLAG = false;

	/**
	 * Null until runImport creates it. onDone and buildItem both read it, so it must exist before
	 * the worker reports back.
	 */
	@Marked
	public ModalState progressDialog = null;
	private JTextField pathField;
	private JLabel pathLabel;

	private JCheckBox optionCheckBox;
	private JCheckBox renameCheckBox;
	private JCheckBox keepCheckBox;
	@Marked
	private JCheckBox caseCheckBox;

	private JComboBox<LengthUnit> unitComboBox;

	private JComboBox<ListItem> typeComboBox;
	private JCheckBox sizeCheckBox;
	private AppContext2 settings;
	/**
	 * Set to null in the static block; nothing shown here reads or writes it again.
	 */
	private static ImportState cachedState;
	private boolean hasSelection = false;
	/**
	 * Set true once in the static block. It gates both the rename box and the rename override in
	 * applyTypeOptions.
	 */
	private static boolean hasEditPermission;
	/**
	 * Starts as a zero vector and changes only when the wizard closes with anything but cancel.
	 */
	private geometry3.Vector3 originOffset;
	private geometry3.Vector3 scaleOffset;
	@Marked
	protected static File lastFile;
	@Marked
	protected static ExtensionFilter lastFilter;

	public static void open(final JFrame frame, final AppContext2 settings,
			final Settings importOptions) {
		final ImportDialog importDialog = new ImportDialog(frame, settings,
				importOptions);
		importDialog.show(true, true);
	}

	public ImportDialog(final Window window,
			final AppContext2 settings,
			final Settings importOptions) {
		// Fields are assigned before layoutComponents because the build methods and the later key
		// handler registration read settings.
		super(window, settings);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setResizable(true);
		final Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
		this.setIconImage(defaultToolkit.getImage(ResourceLocator.getPrefixedUrl(
				STRINGS[54])));
		this.setTitle(Messages2.translate(STRINGS[58]));
		this.importOptions = importOptions;
		this.settings = settings;
		this.originOffset = new geometry3.Vector3(0.0, 0.0, 0.0);
		this.scaleOffset = new geometry3.Vector3(0.0, 0.0, 0.0);
		final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(this.cancelListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.getContentPane().setLayout(new MigLayout(STRINGS[44],
				STRINGS[41],
				STRINGS[55]));
		this.layoutComponents();
		// Registered last, and unregistered in dispose, so the handler lives exactly as long as
		// the dialog.
		this.settings.registerKeyHandler(this);
	}

	/**
	 * Order matters: buildUnitPanel creates typeComboBox, which refreshState and buildItem later
	 * read, and pack sizes the window only after all panels exist.
	 */
	public void layoutComponents() {
		this.buildPathPanel();
		this.buildUnitPanel();
		this.buildOptionPanel();
		this.buildButtonPanel();
		this.pack();
	}

	protected Set<FileType> detectFileTypes() {
		// Collects every FileType whose accepts returns true for at least one selected file. A set
		// is used, so two files of the same type yield that type once.
		final String[] flags = StringTable.load();
		final Set<FileType> set = new HashSet<>();
		final Iterator<File> iterator = this.getFiles().iterator();
		int n;
		if (flags != null) {
			n = 0;
		} else {
			n = 1;
		}
		while (true) {
			if (n != 0) {
				if (!iterator.hasNext()) {
					return set;
				}
				n = 0;
				continue;
			}
			final File file = iterator.next();
			final FileType[] values = FileType.values();
			final int length = values.length;
			int i = 0;
			int m;
			if (flags != null) {
				m = 0;
			} else {
				m = 1;
			}
			while (true) {
				if (m != 0) {
					if (i >= length) {
						n = 1;
						break;
					}
					m = 0;
					continue;
				}
				final FileType fileType = values[i];
				if (fileType.accepts(file)) {
					set.add(fileType);
				}
				++i;
				m = 1;
			}
		}
	}

	private void buildPathPanel() {
		// pathLabel acts as the "already built" marker, so repeated layoutComponents calls keep
		// the same path field and its text.
		if (this.pathLabel != null) {
			return;
		}
		final JPanel panel = new JPanel();
		panel.setBorder(null);
		final Container contentPane = this.getContentPane();
		contentPane.add(panel, STRINGS[52]);
		panel.setLayout(new MigLayout("",
				STRINGS[45],
				STRINGS[36]));
		this.pathLabel = new JLabel();
		panel.add(this.pathLabel, STRINGS[10]);
		this.pathField = new JTextField();
		this.pathField.addKeyListener(new PathKeyListener(this));
		panel.add(this.pathField, STRINGS[49]);
		// The field is read-only; paths reach it only from refreshState after the chooser returns.
		this.pathField.setEditable(false);
		final JButton pathButton = new JButton();
		pathButton.addActionListener((final ActionEvent event)
				-> display(this, false));
		pathButton.setIcon(IconLoader.loadIconFromParts(STRINGS[2], STRINGS[28], 16));
		pathButton.setMaximumSize(new Dimension(30, 30));
		pathButton.setFocusPainted(false);
		panel.add(pathButton, STRINGS[61]);
		panel.revalidate();
	}

	private void buildUnitPanel() {
		// The guard means the unit combo and its selection survive a rebuild. The pathPanel field
		// holds this unit panel, which refreshState enables or disables as a whole.
		if (this.pathPanel != null) {
			return;
		}
		this.pathPanel = new JPanel();
		this.getContentPane().add(this.pathPanel, STRINGS[73]);
		this.pathPanel.setLayout(new MigLayout("",
				STRINGS[70],
				STRINGS[56]));
		final JLabel label = new JLabel(Messages2.translate(STRINGS[4]));
		this.pathPanel.add(label, STRINGS[43]);
		this.unitComboBox = new JComboBox<>();
		this.unitComboBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		this.unitComboBox.setSelectedItem(LengthUnit.METRE);
		this.pathPanel.add(this.unitComboBox, STRINGS[5]);
		final JLabel label2 = new JLabel(Messages.format(STRINGS[31], new Object[0]));
		this.pathPanel.add(label2, STRINGS[23]);
		label2.setToolTipText(Messages.format(STRINGS[9], new Object[0]));
		// Passing null makes a bare JComboBox, filled only when StringTable.load returns a table.
		// refreshState refills it later with the real entries.
		this.updateTypeCombo(null);
		this.pathPanel.add(this.typeComboBox, STRINGS[32]);
		final JButton wizardButton = new JButton("...");
		wizardButton.addActionListener((final ActionEvent event) -> this.showImportDialog());
		this.pathPanel.add(wizardButton);
	}

	private void updateTypeCombo(final Boolean defaultType) {
		// null builds a new combo, TRUE puts DEFAULT_TYPE in front of the project's entries, and
		// FALSE uses the entries alone. With an empty front array the project's current spec is
		// selected; otherwise DEFAULT_TYPE is.
		final String[] flags = StringTable.load();
		ListItem[] array = {
				DEFAULT_TYPE
		};
		if (!Boolean.TRUE.equals(defaultType)) {
			array = new ListItem[0];
		}
		if (this.typeComboBox == null) {
			this.typeComboBox = ((defaultType == null) ? new JComboBox<>() : createTypeCombo(
					array));
			if (flags != null) {
				fillTypeCombo(this.typeComboBox, array);
			}
		} else {
			fillTypeCombo(this.typeComboBox, array);
		}
		this.typeComboBox.setSelectedItem((array.length == 0) ? AppContext3.instance().getCurrentSpec() : array[0]);
	}

	protected boolean isOnlyType(final FileType fileType) {
		// True only when the selected files map to exactly one type and it is the given one; two
		// files of different types give a set of size 2 and so false.
		final Set<FileType> detectFileTypes = this.detectFileTypes();
		return detectFileTypes.size() == 1 && detectFileTypes.contains(fileType);
	}

	private void showImportDialog() {
		// The wizard is seeded with the current offsets and combo choices. On cancel they stay as
		// they were; any other status adopts all four values back.
		final JFrame frame = Workspace3.getInstance().getFrame();
		final ProjectInfo source = AppContext3.getProject();
		final ImportWizard importWizard = new ImportWizard(frame, null, source, ImportMode.IMPORT);
		importWizard.setResultVector(this.originOffset);
		importWizard.setSource(this.scaleOffset);
		importWizard.setPrimaryUnit((ListItem) this.typeComboBox.getSelectedItem());
		importWizard.setFromUnit((LengthUnit) this.unitComboBox.getSelectedItem());
		importWizard.setVisible(true);
		if (importWizard.getStatus() == JOptionPane.CANCEL_OPTION) {
			return;
		}
		this.originOffset = importWizard.readResult();
		this.scaleOffset = importWizard.readSource();
		this.typeComboBox.setSelectedItem(importWizard.getPrimaryUnit());
		this.unitComboBox.setSelectedItem(importWizard.getFromUnit());
	}

	public geometry3.Vector3 getOriginOffset() {
		return this.originOffset;
	}

	public geometry3.Vector3 getScaleOffset() {
		return this.scaleOffset;
	}

	public static JComboBox<ListItem> createDefaultTypeCombo() {
		// With an empty front array the combo holds only the project's items from
		// AppContext3.getItems(true).
		return createTypeCombo(new ListItem[0]);
	}

	public static JComboBox<ListItem> createTypeCombo(
			final ListItem[] array) {
		final JComboBox<ListItem> comboBox = new JComboBox<>();
		fillTypeCombo(comboBox, array);
		return comboBox;
	}

	public static ListItem[] resolveTypes(
			final ListItem[] array) {
		// A null array returns the project's items as they are; otherwise the given entries are
		// placed in front of them through CollectionUtil.concat.
		final ListItem[] items = AppContext3.getItems(true);
		if (array == null) {
			return items;
		}
		return CollectionUtil.concat(array, items);
	}

	public static void fillTypeCombo(final JComboBox<ListItem> comboBox,
			final ListItem[] array) {
		// Each call installs a new renderer and a new model, which replaces any entries the combo
		// held before.
		comboBox.setRenderer(new FileTypeRenderer());
		comboBox.setModel(new DefaultComboBoxModel<>(resolveTypes(array)));
	}

	private void buildOptionPanel() {
		final String[] flags = StringTable.load();
		// Unlike the other builders this one is not skipped on rebuild: the panel is emptied and
		// its checkboxes are recreated, because whether the case box appears depends on the files
		// chosen at that moment.
		if (this.optionPanel == null) {
			this.optionPanel = new JPanel();
			if (flags != null) {
				this.optionPanel.removeAll();
			}
		} else {
			this.optionPanel.removeAll();
		}
		final Container contentPane = this.getContentPane();
		final JPanel optionPanel = this.optionPanel;
		// Adding the same panel again moves it rather than duplicating it, since Swing takes a
		// component out of its old parent first.
		contentPane.add(optionPanel, STRINGS[62]);
		this.optionPanel.setLayout(new MigLayout(STRINGS[35],
				STRINGS[75],
				""));
		this.optionCheckBox = new JCheckBox(Messages2.translate(STRINGS[76]));
		this.optionPanel.add(this.optionCheckBox);
		this.sizeCheckBox = new JCheckBox(Messages2.translate(STRINGS[57]));
		this.sizeCheckBox.setSelected(true);
		// Always checked and disabled, so it only shows a fixed setting; buildItem never reads it.
		this.sizeCheckBox.setEnabled(false);
		this.optionPanel.add(this.sizeCheckBox);
		this.renameCheckBox = new JCheckBox(Messages2.translate(STRINGS[27]));
		this.optionPanel.add(this.renameCheckBox);
		this.renameCheckBox.setSelected(true);
		this.renameCheckBox.setEnabled(ImportDialog.hasEditPermission);
		this.keepCheckBox = new JCheckBox(Messages2.translate(STRINGS[24]));
		this.keepCheckBox.setSelected(true);
		this.optionPanel.add(this.keepCheckBox);
		// The case box appears only when every selected file is of the single type given by
		// ReportExporter.memberFile. Toggling it writes the global Preferences2.caseSensitive at
		// once.
		if (this.isOnlyType(FileType.of(ReportExporter.memberFile))) {
			this.caseCheckBox = new JCheckBox(Messages2.translate(STRINGS[20]));
			this.caseCheckBox.addActionListener((final ActionEvent event) ->
					Preferences2.caseSensitive = this.caseCheckBox.isSelected());
			this.caseCheckBox.setToolTipText(Messages2.translate(STRINGS[26]));
			this.optionPanel.add(this.caseCheckBox);
		}
	}

	private void buildButtonPanel() {
		// cancelButton marks the panel as built, so these listeners are attached only once per
		// dialog.
		if (this.cancelButton != null) {
			return;
		}
		final JPanel panel = new JPanel();
		panel.setBorder(null);
		final Container contentPane = this.getContentPane();
		contentPane.add(panel, STRINGS[29]);
		panel.setLayout(new MigLayout("",
				STRINGS[40],
				STRINGS[77]));
		this.cancelButton = new JButton(Messages2.translate(STRINGS[0]));
		this.cancelButton.setIcon(IconLoader.loadIconFromParts(STRINGS[17], STRINGS[30], 12));
		panel.add(this.cancelButton, STRINGS[21]);
		this.cancelButton.addActionListener((final ActionEvent event) -> dispose());
		this.cancelButton.setActionCommand(STRINGS[16]);
		this.importButton = new JButton(Messages2.translate(STRINGS[3]));
		this.importButton.setIcon(IconLoader.loadIconFromParts(STRINGS[71],
				STRINGS[1],
				16));
		panel.add(this.importButton, STRINGS[46]);
		this.importButton.addActionListener((final ActionEvent event) -> runImport());
		this.importButton.setActionCommand(STRINGS[13]);
		// Being the default button, Enter starts runImport.
		this.getRootPane().setDefaultButton(this.importButton);
	}

	final void updateImportButton() {
		// The button is enabled only when the string taken from the trimmed path text names a file
		// that exists.
		boolean enabled = false;
		String s = this.pathField.getText().trim();
		final String[] array = this.pathField.getText().trim().split("");
		if (array != null && array.length > 0) {
			s = array[0];
		}
		if (new File(s).exists()) {
			enabled = true;
		}
		this.importButton.setEnabled(enabled);
	}

	public void show(final boolean open, final boolean clear) {
		if (clear) {
			this.pathField.setText("");
		}
		if (open) {
			// A true flag sends the dialog's own parent to display, so it is placed over the frame
			// that opened it.
			this.display(this.getParent(), true);
		}
	}

	private void display(final Component component, final boolean b) {
		final ProjectInfo project = AppContext.getInstance().getProject();
		final JFrame frame = this.settings.getFrame();
		// The frame's cursor is reset first, so a busy cursor left from earlier work does not stay
		// on.
		frame.setCursor(Cursor.getDefaultCursor());
		Component component2;
		if (component == null) {
			component2 = frame;
		} else {
			component2 = component;
		}
		// The remembered file is resolved against the import settings and the current project
		// before the chooser opens, and stored back so the next dialog starts there too.
		ImportDialog.lastFile = FileChooserDialog.resolveFile(ImportDialog.lastFile, this.importOptions, project);
		// If the chooser is dismissed, the dialog is disposed without ever being shown.
		if (!this.showDialog()) {
			this.dispose();
			return;
		}
		this.layoutComponents();
		this.refreshState();
		this.setLocationRelativeTo(component2);
		this.setVisible(true);
	}

	public void refreshState() {
		// The three boxes start disabled and are re-enabled from what the selected files'
		// importers report.
		this.renameCheckBox.setEnabled(false);
		final String[] flags = StringTable.load();
		this.keepCheckBox.setEnabled(false);
		this.optionCheckBox.setEnabled(false);
		final StringBuilder sb = new StringBuilder();
		boolean unitsSupported = true;
		boolean optionSupported = true;
		boolean keepEnabled = true;
		boolean renameSupported = true;
		boolean defaultType = true;
		final Iterator<File> iterator = this.getFiles().iterator();
		int n;
		if (flags != null) {
			n = 0;
		} else {
			n = 1;
		}
		while (true) {
			if (n != 0) {
				if (!iterator.hasNext()) {
					break;
				}
				n = 0;
				continue;
			}
			final File file = iterator.next();
			final FileEntry fileEntry = FileEntry.fromFile(file);
			// Option, unit and rename support are overwritten per file, so the last recognised
			// file decides them. defaultType is an AND: once any file reports false it stays
			// false.
			if (FileGroup.GROUP.findType(fileEntry) instanceof ImportedFile importedFile) {
				optionSupported = importedFile.supportsOption();
				if (defaultType) {
					defaultType = importedFile.usesDefaultType(file);
				}
				unitsSupported = importedFile.supportsUnits();
				renameSupported = importedFile.supportsRename();
			}
			sb.append(file.getPath());
			sb.append(STRINGS[38]);
			n = 1;
		}
		this.optionCheckBox.setEnabled(optionSupported);
		this.renameCheckBox.setVisible(renameSupported);
		this.renameCheckBox.setEnabled(renameSupported);
		this.keepCheckBox.setEnabled(keepEnabled);
		this.pathField.setText(sb.toString());
		// Refills the type combo, with DEFAULT_TYPE in front only if every recognised file uses
		// the default type.
		this.updateTypeCombo(Boolean.valueOf(defaultType));
		final int size = this.getFiles().size();
		// Label and button text switch between single and plural keys; the button text is
		// formatted with the file count, for example 3 files yield the plural key filled with 3.
		this.pathLabel.setText(Messages2.translate(size == 1 ? STRINGS[33] : STRINGS[47]));
		this.importButton.setText(String.format(Messages2.translate(size == 1 ? STRINGS[11] : STRINGS[39]),
				Integer.valueOf(size)));
		this.hasSelection = this.hasImportableFiles();
		// When some chosen path is importable by hasImportableFiles, the keep box is cleared and
		// locked unless StringTable.load returns a table, in which case it is checked and unlocked
		// again.
		if (this.hasSelection) {
			this.keepCheckBox.setSelected(false);
			this.keepCheckBox.setEnabled(false);
			if (flags != null) {
				this.keepCheckBox.setSelected(true);
				this.keepCheckBox.setEnabled(true);
			}
		} else {
			this.keepCheckBox.setSelected(true);
			this.keepCheckBox.setEnabled(true);
		}
		// Disables the whole unit and type panel, wizard button included, when the importer does
		// not support units.
		ComponentUtil.setEnabledRecursive(this.pathPanel, unitsSupported, null);
		if (this.caseCheckBox != null) {
			this.caseCheckBox.setSelected(Preferences2.caseSensitive);
		}
		// The import button ends enabled here whatever the earlier checks found.
		this.importButton.requestFocus();
		this.importButton.setEnabled(true);
	}

	private boolean hasImportableFiles() {
		final String[] split = this.pathField.getText().trim().split("");
		final String[] flags = StringTable.load();
		// Counts paths that ReportExporter.isSpecialKind accepts and FileReader2.isMarked
		// confirms. An IOException is logged and that path is not counted, so one unreadable file
		// does not stop the scan.
		int count = 0;
		final int length = split.length;
		int i = 0;
		int n;
		if (flags != null) {
			n = 0;
		} else {
			n = 1;
		}
		while (true) {
			if (n != 0) {
				if (i >= length) {
					return count > 0;
				}
				n = 0;
				continue;
			}
			final String trim = split[i].trim();
			if (ReportExporter.isSpecialKind(FileEntry.fromName(trim))) {
				try {
					if (FileReader2.isMarked(trim)) {
						++count;
					}
				} catch (IOException ex) {
					Log.logger.error(new StringBuilder(STRINGS[22]).append(trim).append(STRINGS[15])
							.append(ex.getMessage()).toString());
				}
			}
			++i;
			n = 1;
		}
	}

	public void onDone(final PropertyMap propertyMap) {
		// Hides the progress dialog, so runImport must have created it before this is called.
		this.progressDialog.setVisible(false);
		Log.logger.info(STRINGS[48]);
	}

	private void runImport() {
		// The dialog joins settings' dialog list here and leaves it in dispose.
		this.settings.addDialog(this);
		Thread.yield();
		this.importButton.setEnabled(false);
		this.cancelButton.setEnabled(false);
		// The label change is queued on the event thread, so it takes effect after the current
		// event finishes.
		SwingUtilities.invokeLater(() -> this.importButton.setText(STRINGS[72]));
		Thread.yield();
		final String trim = this.pathField.getText().trim();
		final String[] flags = StringTable.load();
		final String[] split = trim.split("");
		final ProjectInfo project = AppContext3.getProject();
		final Persistence persistence = project.getPersistence();
		final Item importedItem = persistence.getItem(ImportSource.ImportedFiles);
		final Item rootItem = persistence.getRoot();
		final List<ImportItem> list = new ArrayList<>();
		this.progressDialog = new ModalState(this.settings.getFrame(),
				Dialog.ModalityType.APPLICATION_MODAL,
				STRINGS[37],
				true,
				true,
				STRINGS[59]);
		this.progressDialog.setLocationRelativeTo(this.settings.getFrame());
		final int length = split.length;
		int count = 0;
		this.importWorker = new ItemWorker(null, this, this.progressDialog.getProgress(),
				this.progressDialog.getStatus());
		final List<ImportItem> items = this.importWorker.getItems();
		// Items go to the project root when the keep box is disabled or unchecked; otherwise they
		// go into the layer of the imported-files item.
		final boolean useRoot = !this.keepCheckBox.isEnabled() || !this.keepCheckBox.isSelected();
		final Layer2 layer = (useRoot ? rootItem : importedItem).getLayer();
		int index = 0;
		int n;
		if (flags != null) {
			n = 0;
		} else {
			n = 1;
		}
		while (true) {
			if (n != 0) {
				if (index >= length) {
					break;
				}
				n = 0;
				continue;
			}
			final String path = split[index].trim();
			++count;
			// Each path becomes a worker item. RVM items are also added to list inside
			// applyTypeOptions, and only that list feeds showSummary.
			items.add(this.buildItem(project, list, useRoot, layer, path));
			Log.logger.info(STRINGS[14], path);
			++index;
			n = 1;
		}
		process: {
			// With nothing queued anywhere only an error is logged, and the worker step is skipped
			// when StringTable.load returns null.
			if (list.isEmpty() && items.isEmpty()) {
				Log.logger.error(STRINGS[34]);
				if (flags == null) {
					break process;
				}
			}
			if (!this.importWorker.getItems().isEmpty()) {
				Log.logger.info(STRINGS[51], Integer.valueOf(this.importWorker.getItems().size()));
				this.progressDialog.setMessage(new StringBuilder(STRINGS[18])
						.append(this.importWorker.getItems().size()).append(STRINGS[42]).toString());
				// count equals the number of paths after the loop, so for 3 paths the value is 3 *
				// 100 / 3 = 100.
				this.progressDialog.getProgress().setProgressValue((int) (count * 100.0F / length));
				this.importWorker.execute();
				// The progress dialog is application-modal, so this call blocks until it is
				// hidden, for example by onDone.
				this.progressDialog.setVisible(true);
			}
		}
		// The summary is built after the worker step, so its counts reflect what the items report
		// at that point.
		this.showSummary(list);
		this.importButton.setEnabled(true);
		this.cancelButton.setEnabled(true);
		this.dispose();
	}

	public ImportItem buildItem(final ProjectInfo projectInfo, final List<ImportItem> list,
			final boolean useRoot, final Layer2 layer, final String filePath) {
		final String name = new File(filePath).getName();
		final ImportItem importItem = new ImportItem(this.settings, new File(filePath));
		importItem.setUseRootLayer(useRoot);
		importItem.setReplaceExisting(false);
		importItem.setCenterOptions(false, false, false);
		importItem.setMerge(false);
		importItem.setUndoable(true);
		importItem.setRefreshView(true);
		importItem.setCreateGroup(!useRoot);
		importItem.setSelectImported(true);
		importItem.setLayer(layer);
		importItem.setSilent(false);
		// The progress sink is attached only if runImport has already created the progress dialog.
		importItem.setProgress((this.progressDialog != null) ? this.progressDialog.getProgress() : null);
		importItem.setKeepOpen(false);
		importItem.setRename(this.renameCheckBox.isSelected());
		final ImportedFile importedFile = importItem.getImportedFile();
		Log.logger.info(STRINGS[69], filePath);
		if (importedFile instanceof FileType) {
			this.applyTypeOptions(list, name, importItem, (FileType) importedFile);
		}
		// Bounds come from ExportHelper.loadBounds using the selected unit's factor and the
		// selected type entry.
		final double scale = this.getUnitScale();
		final Path path = importItem.getFile().toPath();
		final ListItem selectedItem = (ListItem) this.typeComboBox.getSelectedItem();
		final geom.RotationProvider loadBounds = ExportHelper.loadBounds(importedFile,
				path,
				selectedItem,
				scale,
				projectInfo);
		// Coordinates.DEFAULT is combined with the loaded bounds unless ReportExporter.matches the
		// importer or the option box is checked; in those cases the loaded bounds are used alone.
		if (!ReportExporter.matches(importedFile) && !this.optionCheckBox.isSelected()) {
			importItem.setRotation(Angles.combine(new geom.RotationProvider[] {
					loadBounds,
					Coordinates.DEFAULT
			}));
		} else {
			importItem.setRotation(loadBounds);
		}
		return importItem;
	}

	private void applyTypeOptions(final List<ImportItem> list,
			final String name, final ImportItem importItem, final FileType fileType) {
		final String[] flags = StringTable.load();
		// MSZ gets only the name check. RVM gets a results popup and joins the summary list, and
		// goes on to the rename step only if StringTable.load returns a table. OBJ goes straight
		// to the rename step, and other types get nothing.
		switch (fileType) {
			case MSZ:
				this.applyNameCheck(importItem);
				return;
			case OBJ:
				break;
			case RVM:
				this.scheduleResults(name, importItem);
				list.add(importItem);
				if (flags != null) {
					break;
				}
				return;
			default:
				return;
		}
		// The rename override needs both the rename box checked and edit permission.
		if (!this.renameCheckBox.isSelected() || !ImportDialog.hasEditPermission) {
			return;
		}
		importItem.setRenameOverride(Boolean.TRUE);
		if (flags == null) {
			return;
		}
		this.applyNameCheck(importItem);
	}

	private void applyNameCheck(final ImportItem importItem) {
		final String name = importItem.getFile().getName();
		// The name stored for the path in ProjectFiles is compared with the file name, ignoring
		// case. Without a stored entry the lowercased name is used, for example "Part.OBJ" against
		// "part.obj", which gives no change.
		final FileEntry3 entry = ProjectFiles.load(importItem.getFile().toPath());
		String name2;
		if (entry != null) {
			name2 = entry.getName();
		} else {
			name2 = name.toLowerCase();
		}
		importItem.setNameChanged(!name2.equalsIgnoreCase(name));
	}

	private void scheduleResults(final String name, final ImportItem importItem) {
		// Runs once the item is imported. It counts children that are both CurveCandidate and
		// BrightnessOptions, logs that count, and shows the item's report text in a
		// SettingsDialog2 centred on the screen.
		final Consumer consumer = (Consumer<Item>) (final Item item) -> {
			final int[] i = new int[1];
			i[0] = 0;
			item.forEachChild((final SceneObject child) -> {
				if (child instanceof CurveCandidate && child instanceof BrightnessOptions) {
					i[0]++;
				}
			});
			Log.logger.debug(String.format(STRINGS[66], Integer.valueOf(i[0]), name, i));
			final String s3 = String.format(STRINGS[53], STRINGS[68], STRINGS[19]);
			final SettingsDialog2 dialog = new SettingsDialog2(this,
					STRINGS[12], s3,
					importItem.getReport().getText());
			dialog.setVisible(true);
			final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			dialog.setLocation(screenSize.width / 2 - dialog.getSize().width / 2,
					screenSize.height / 2 - dialog.getSize().height / 2);
		};
		importItem.setOnImported(consumer);
	}

	private void showSummary(final List<ImportItem> list) {
		final String[] flags = StringTable.load();
		final int size = list.size();
		// Nothing is shown when no RVM items were queued. Otherwise created, failed and warning
		// counts are summed over the items, and each item's path and report text are added to the
		// detail text.
		if (size > 0) {
			String s = "";
			int created = 0;
			int failed = 0;
			int warnings = 0;
			final Iterator<ImportItem> iterator = list.iterator();
			int n;
			if (flags != null) {
				n = 0;
			} else {
				n = 1;
			}
			while (true) {
				if (n != 0) {
					if (!iterator.hasNext()) {
						break;
					}
					n = 0;
					continue;
				}
				final ImportItem item = iterator.next();
				created += item.getImportedCount();
				failed += item.getFailedCount();
				final String s2 = new StringBuilder(String.valueOf(s)).append("\n")
						.append(Messages2.translate(STRINGS[25])).append(item.getFile().getAbsolutePath())
						.append(STRINGS[60]).toString();
				final String s3 = new StringBuilder(String.valueOf(s2)).append(item.getReport().getText())
						.append(STRINGS[63]).toString();
				s = new StringBuilder(String.valueOf(s3)).append(STRINGS[64]).toString();
				final List<?> entries = item.getReport().getEntries(Suggestions.WARNING);
				if (!CollectionUtil.isEmpty((Collection<?>) entries)) {
					warnings += entries.size();
				}
				n = 1;
			}
			// One item names its file in the message; several use a generic key. A different
			// message key is picked when any warnings were counted.
			final Messages files = (size == 1)
					? new Messages(STRINGS[74], list.get(0).getFile().getName())
					: new Messages(STRINGS[6]);
			final String key = (warnings > 0) ? STRINGS[8] : STRINGS[7];
			final Messages message = new Messages(key, Integer.valueOf(size), files, Integer.valueOf(created),
					Integer.valueOf(failed), Integer.valueOf(warnings));
			final Messages title = new Messages(STRINGS[67]);
			this.settings.showMessage(this, title, message, s);
		}
	}

	private double getUnitScale() {
		// Multiplier of the chosen unit, passed to ExportHelper.loadBounds in buildItem.
		return ((LengthUnit) this.unitComboBox.getSelectedItem()).getFactor();
	}

	@Override
	public void dispose() {
		// Undoes both runImport's addDialog and the constructor's key handler registration before
		// the window is released.
		this.settings.removeDialog(this);
		this.settings.unregisterKeyHandler(this);
		super.dispose();
	}

	@Override
	public boolean isKeyConsumed(final KeyEvent keyEvent) {
		// Every key event passed here is reported as consumed.
		return true;
	}

	protected boolean anyFileAccepted(
			@Tracked final FileEntry fileFilter) {
		final String[] flags = StringTable.load();
		// Returns true at the first selected file the filter accepts, and false when none does.
		final Iterator<File> iterator = this.getFiles().iterator();
		int n;
		if (flags != null) {
			n = 0;
		} else {
			n = 1;
		}
		while (true) {
			if (n != 0) {
				if (!iterator.hasNext()) {
					return false;
				}
				n = 0;
				continue;
			}
			if (fileFilter.accepts(iterator.next())) {
				return true;
			}
			n = 1;
		}
	}

	@Override
	public List<ExtensionFilter> getFilters() {
		return FileGroup.GROUP.getFilters(false, false);
	}

	@Override
	public DialogRequest getDialogOptions() {
		return DialogRequest.OPEN_MULTIPLE;
	}

	@Override
	public File getDefaultFile() {
		// The static lastFile is shared by all instances, so a new dialog starts where the last
		// pick was made.
		return ImportDialog.lastFile;
	}

	@Override
	public boolean isAcceptable(final File lastFile) {
		// Every choice is accepted; the call only records the file for the next chooser.
		ImportDialog.lastFile = lastFile;
		return true;
	}

	@Override
	public ExtensionFilter getSelectedFilter() {
		return ImportDialog.lastFilter;
	}

	@Override
	protected boolean isFilterAccepted(final ExtensionFilter lastFilter) {
		// Every filter is accepted and remembered statically, so the chooser reopens with the same
		// filter.
		ImportDialog.lastFilter = lastFilter;
		return true;
	}

	@Override
	protected Messages getMessages() {
		return new Messages(STRINGS[65]);
	}
}
