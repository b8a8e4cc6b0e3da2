package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for selecting an entry from the workspace table, with a preview panel, and radio button controls to
 * adjust row heights in the table.
 */
public class FilePickerDialog extends JDialog implements PropertyChangeListener, PathListener, KeyHandler {

	private static final long serialVersionUID = 1L;

	ActionListener escapeAction = e -> confirmClose();

	private boolean unsavedChanges = false;

	private final AppContext2 workspace;
	private final ResourceLocator preferences;
	private final Settings configStore;

	private JLabel iconLabel;
	private JLabel nameLabel;
	private JLabel pathLabel;
	private JRadioButton smallRadio;
	private JRadioButton mediumRadio;
	private JRadioButton largeRadio;

	@Tracked private Path currentPath = AppPaths.EMPTY;

	protected ViewState2 viewState = null;

	private SceneNode2 selectedItem = null;
	private boolean confirmed = false;

	private FilterPanel2 entryTable = null;
	private JPanel scrollPanel = null;

	private final ButtonGroup radioGroup = new ButtonGroup();
	private JTextField pathField;
	@Marked
	private ExtraOptions options;

	private static final String[] STRINGS;

	// Decodes the string table used by this dialog.
	static {
		String[] decoded = new String[68];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\n';
		int position = -1;
		outer:
		while (true) {
			int key = 127;
			position++;
			String part = data.substring(position, position + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 34;
						break;
					case 2:
						mask = 68;
						break;
					case 3:
						mask = 115;
						break;
					case 4:
						mask = 119;
						break;
					case 5:
						mask = 30;
						break;
					default:
						mask = 48;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((position += partLength) < dataLength) {
						partLength = data.charAt(position);
						break;
					}
					STRINGS = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((position += partLength) < dataLength) {
						partLength = data.charAt(position);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					partLength = '\r';
					position = -1;
					break;
				}
				key = 51;
				position++;
				part = data.substring(position, position + partLength);
				stage = 0;
			}
		}
	}

	public FilePickerDialog(@Marked Window parent, @Tracked AppContext2 contextManager,
	                        @Tracked Settings pickerSettings, @Tracked ResourceLocator prefsLoader, @Marked ExtraOptions optionsHandler) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		preferences = Objects.requireNonNull(prefsLoader);
		workspace = Objects.requireNonNull(contextManager);
		configStore = Objects.requireNonNull(pickerSettings);
		options = optionsHandler;
		Toolkit tk = Toolkit.getDefaultToolkit();
		setIconImage(tk.getImage(FilePickerDialog.class.getResource(STRINGS[44])));
		setTitle(Messages2.get(STRINGS[30]));

		this.addWindowListener(new WindowCloser(this));
		KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(escapeAction, escKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		viewState = contextManager.getViewState();

		try {
			setBounds(100, 100, 700, 600);
			getContentPane().setLayout(new MigLayout(STRINGS[39], STRINGS[63], STRINGS[47]));
			JPanel selectFilePanel = new JPanel();
			getContentPane().add(selectFilePanel, STRINGS[56]);
			selectFilePanel.setLayout(new MigLayout(STRINGS[23], STRINGS[3], STRINGS[64]));
			pathField = new JTextField();

			pathField.setEditable(false);
			selectFilePanel.add(pathField, STRINGS[59]);

			JButton browseButton = new JButton();
			browseButton.setIcon(IconLoader.loadIconFromParts(STRINGS[11], STRINGS[6], 24));
			browseButton.setMaximumSize(new Dimension(30, 30));

			browseButton.addActionListener(event -> {
				Path exportPath = getPath();
				FileOpener.open(exportPath);
			});
			String browseTip = Messages.format(STRINGS[22]);
			browseButton.setToolTipText(browseTip);
			selectFilePanel.add(browseButton, STRINGS[67]);
			JPanel contentPanel = new JPanel();
			contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			String mainFlow = STRINGS[66];
			getContentPane().add(contentPanel, mainFlow);
			contentPanel.setLayout(new MigLayout("", STRINGS[54], STRINGS[13]));

			JPanel leftPanel = new JPanel();
			String leftFlow = STRINGS[18];
			contentPanel.add(leftPanel, leftFlow);
			leftPanel.setLayout(new MigLayout(STRINGS[23], STRINGS[38], STRINGS[19]));

			entryTable = new FilterPanel2(workspace, workspace.getModel());

			entryTable.setTable(workspace.getTable());
			String tableFlow = STRINGS[27];
			leftPanel.add(entryTable, tableFlow);

			scrollPanel = new JPanel();

			contentPanel.add(scrollPanel, STRINGS[37]);

			scrollPanel.setLayout(new MigLayout(STRINGS[23], STRINGS[1], STRINGS[24]));
			JScrollPane scrollPane = new JScrollPane(workspace.getTable());

			this.workspace.getTable().setHorizontalScrollEnabled(true);

			scrollPanel.add(scrollPane, STRINGS[18]);

			workspace.getTable().addMouseListener(new TableMouseAdapter(this));

			JPanel detailPanel = new JPanel();
			detailPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			contentPanel.add(detailPanel, STRINGS[7]);
			detailPanel.setLayout(new MigLayout(STRINGS[23], STRINGS[24], STRINGS[4]));
			nameLabel = new JLabel(STRINGS[50]);
			Font font = new Font(STRINGS[9], Font.BOLD, 11);
			nameLabel.setFont(font);
			detailPanel.add(nameLabel, STRINGS[60]);

			pathLabel = new JLabel(STRINGS[57]);

			Font pathFont = new Font(STRINGS[8], Font.ITALIC, 10);
			pathLabel.setFont(pathFont);
			detailPanel.add(pathLabel, STRINGS[48]);
			iconLabel = new JLabel(Messages.format(STRINGS[40]));
			iconLabel.setHorizontalAlignment(SwingConstants.CENTER);

			detailPanel.add(iconLabel, STRINGS[35]);
			JPanel panel = new JPanel();

			detailPanel.add(panel, STRINGS[29]);
			panel.setLayout(new MigLayout(STRINGS[12], STRINGS[65], STRINGS[32]));

			String cancel = STRINGS[0];

			if (hasOptions()) cancel = STRINGS[45];
			JButton cancelButton = new JButton(Messages.format(cancel));

			if (hasOptions()) {
				Icon icon1 = new ImageIcon(FilePickerDialog.class.getResource(STRINGS[41]));
				cancelButton.setIcon(icon1);
			}

			panel.add(cancelButton, STRINGS[51]);

			cancelButton.addActionListener(e -> confirmClose());

			cancelButton.setActionCommand(STRINGS[52]);

			if (hasOptions()) {
				String ok = STRINGS[17];
				JButton okButton = new JButton(Messages.format(ok));
				String okImage = STRINGS[5];
				Icon icon2 = new ImageIcon(FilePickerDialog.class.getResource(okImage));

				okButton.setIcon(icon2);
				panel.add(okButton, STRINGS[21]);

				okButton.addActionListener(e -> applyAndClose());
				okButton.setActionCommand(STRINGS[16]);
				this.getRootPane().setDefaultButton(okButton);
			}

			JPanel iconSizePanel = new JPanel();
			String iconSizes = STRINGS[58];
			contentPanel.add(iconSizePanel, iconSizes);
			iconSizePanel.setLayout(new MigLayout(STRINGS[31], STRINGS[49], STRINGS[36]));
			JLabel iconSize = new JLabel(Messages2.get(STRINGS[26]));

			iconSizePanel.add(iconSize, STRINGS[28]);

			smallRadio = new JRadioButton(Messages2.get(STRINGS[33]));

			smallRadio.addActionListener(e -> updateRowHeight());
			smallRadio.setSelected(true);
			radioGroup.add(this.smallRadio);
			iconSizePanel.add(this.smallRadio, STRINGS[46]);
			mediumRadio = new JRadioButton(Messages2.get(STRINGS[61]));

			mediumRadio.addActionListener(e -> updateRowHeight());
			radioGroup.add(this.mediumRadio);
			iconSizePanel.add(this.mediumRadio, STRINGS[20]);
			largeRadio = new JRadioButton(Messages2.get(STRINGS[55]));
			largeRadio.addActionListener(e -> updateRowHeight());
			this.radioGroup.add(this.largeRadio);

			iconSizePanel.add(this.largeRadio, STRINGS[10]);

			if (workspace.getTable() != null) {
				workspace.getTable().addPropertyChangeListener(this);
			}

			open();
		} catch (Exception e) {
			Log.LOGGER.error(STRINGS[25] + e.getMessage());
		}
	}

	final boolean hasOptions() {
		return options != null;
	}

	/**
	 * Resets the state flags, loads persisted settings, refreshes the view, centers the dialog, registers it and
	 * displays it. Logs an error if the operation fails.
	 */
	protected final void open() {
		try {
			unsavedChanges = false;
			confirmed = false;
			loadSettings();
			this.refresh();
			this.setLocationRelativeTo(getParent());
			Workspace3.getInstance().registerKeyHandler(this);
			setVisible(true);
			scrollPanel.requestFocus();
		} catch (Exception e) {
			Log.LOGGER.error(STRINGS[34] + e.getMessage());
		}

	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public SceneNode2 getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Returns the path shown in the dialog's path field.
	 *
	 * @return the Path entered in the path field
	 */
	@Tracked
	protected Path getPath() {
		return Paths.get(pathField.getText());
	}

	private boolean setPathText(@Marked String path) {
		if (path == null) return false;
		pathField.setText(path);
		return true;
	}

	/**
	 * Reloads the current directory if the path field has changed.
	 * <p>
	 * Checks whether the directory in the path field differs from the stored current path. If the path has
	 * changed and exists on disk, loads the new directory; otherwise, leaves the view unchanged.
	 *
	 * @return true if the directory was reloaded or no change was needed; false if the new path does not exist
	 */
	public boolean refresh() {
		Path path = getPath();
		if (path.equals(currentPath)) {
			return true;
		}
		File f = path.toFile();
		if (!f.exists()) {
			return false;
		}
		return loadPath(f.toPath());

	}

	/**
	 * Replaces the current view with contents from the specified directory.
	 * <p>
	 * Displays a wait cursor while loading the new directory, then restores the default cursor.
	 *
	 * @param path the directory to load
	 * @return always true
	 */
	public boolean loadPath(Path path) {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // busy symbol

		workspace.load(path);

		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Loads persisted UI settings into the dialog: resets the unsaved-changes flag, applies the saved mode,
	 * and updates the row height. Logs an error if settings cannot be loaded.
	 */
	private void loadSettings() {
		try {
			unsavedChanges = false;
			applySavedMode();
			updateRowHeight();
		} catch (Exception e) {
			Log.LOGGER.error(STRINGS[25] + e.getMessage());
		}
	}

	/**
	 * Returns the mode key for the currently selected size radio button.
	 * <p>
	 * The medium key is returned when neither the small nor the large option is selected.
	 *
	 * @return the string key representing the selected mode
	 */
	private String getSelectedMode() {
		String mode;
		if (smallRadio.isSelected()) {
			mode = STRINGS[53];
		} else if (largeRadio.isSelected()) {
			mode = STRINGS[43];
		} else {
			mode = STRINGS[2];
		}
		return mode;
	}

	/**
	 * Saves the currently selected mode to the configuration store.
	 */
	private void saveMode() {
		String mode = getSelectedMode();
		configStore.setMode(mode);
	}

	/**
	 * Updates the row height of the workspace table based on the selected size radio button.
	 * <p>
	 * Sets the row height to 1.5 times the chosen size.
	 */
	private void updateRowHeight() {
		int size = 20;
		if (smallRadio.isSelected()) {
			size = 16;
		} else if (largeRadio.isSelected()) {
			size = 26;
		}

		workspace.getTable().setRowHeight(size + (size / 2));
	}

	/**
	 * Restores the dialog's UI from the saved configuration.
	 * <p>
	 * Reads the stored path and mode preference and updates the UI accordingly. Selects the matching size
	 * radio button, defaulting to medium.
	 */
	private void applySavedMode() {
		ProjectInfo current = AppContext.getInstance().getProject();

		setPathText(configStore.getPathText(current));
		String stored = configStore.getMode();

		if (stored.equals(STRINGS[62])) {
			smallRadio.setSelected(true);
		} else if (stored.equals(STRINGS[15])) {
			largeRadio.setSelected(true);
		} else {
			mediumRadio.setSelected(true);
		}
	}

	/**
	 * Unregisters the dialog from the workspace and disposes of the window.
	 */
	@Override
	public void dispose() {
		Workspace3.getInstance().unregisterKeyHandler(this);
		super.dispose();
	}

	/**
	 * Handles a key event; always returns true.
	 *
	 * @param keyEvent the key event to evaluate
	 * @return true
	 */
	@Override
	public boolean isKeyConsumed(KeyEvent keyEvent) {
		return true;
	}

	/**
	 * Saves UI settings (mode and project), disposes the dialog, takes the selected entry (refreshes the
	 * selection info), then resets the entry table and the workspace selection.
	 */
	final void applyAndClose() {
		unsavedChanges = false;
		confirmed = true;
		String mode = getSelectedMode();
		configStore.setMode(mode);
		ProjectInfo projectInfo = AppContext.getInstance().getProject();
		configStore.save(projectInfo);
		dispose();
		updateSelectionInfo();
		entryTable.reset();
		workspace.resetSelection();
	}

	/**
	 * Closes the dialog, prompting for confirmation if there are unsaved changes.
	 * <p>
	 * If no changes are pending or the user confirms, resets the workspace selection, saves UI settings (mode
	 * and project), resets the entry table and disposes the dialog. Otherwise the close is cancelled.
	 */
	final void confirmClose() {
		int answer = JOptionPane.OK_OPTION;
		if (unsavedChanges) {
			answer = JOptionPane.showConfirmDialog(this, Messages2.get(STRINGS[42]), Messages2.get(STRINGS[14]),
					JOptionPane.OK_CANCEL_OPTION);
		}
		if (answer == JOptionPane.OK_OPTION) {
			workspace.resetSelection();
			unsavedChanges = false;
			confirmed = false;
			saveMode();
			ProjectInfo project = AppContext.getInstance().getProject();
			configStore.save(project);
			entryTable.reset();
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			dispose();
		} else {
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		}
	}

	/**
	 * Updates the UI display with information about the currently selected scene node.
	 * <p>
	 * Retrieves the selected node from the workspace, updates the name and path labels, and refreshes the
	 * icon. Logs the error and clears the confirmed flag if this fails.
	 */
	private void updateSelectionInfo() {

		try {
			ProjectInfo project = AppContext.getInstance().getProject();
			Path modelPath = configStore.getPath(project);

			if (CollectionUtil.isEmpty(currentPath)) {
				currentPath = modelPath;
			}

			selectedItem = workspace.getSelectedNode();
			// make sure labels are visible
			boolean showInfo = selectedItem != null;
			nameLabel.setVisible(showInfo);
			pathLabel.setVisible(showInfo);
			iconLabel.setVisible(showInfo);
			if (showInfo) {
				// update labels

				Path pathOfResource = selectedItem.getPath();

				Path absolutePath = modelPath.resolve(pathOfResource);

				String fullPath = absolutePath.toString();
				nameLabel.setText(selectedItem.getKind());
				pathLabel.setText(pathOfResource.toString());
				pathLabel.setToolTipText(fullPath);
				iconLabel.setText("");

				Icon resourceIcon = selectedItem.getIcon();
				iconLabel.setIcon(resourceIcon);
				iconLabel.setToolTipText(fullPath);
				confirmed = true;

			}

		} catch (Exception e) {
			Log.LOGGER.debug(Log.describe(e));
			confirmed = false;

		}
	}

	/**
	 * Updates the selection info whenever an observed property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		updateSelectionInfo();

	}

	@Override
	public void onDataChanged(PathEvent event) {
		// nothing to do here
	}

}
