/*
 * Provides a modal Swing dialog for editing a project's name, description, date, platform and demo
 * mode, and for moving it through the design, compiled and published states. Fields are loaded
 * from the project by syncFields(false), and any edit marks the dialog dirty until save writes the
 * fields back through syncFields(true). The run button dispatches on the project state: starting
 * an asynchronous workspace build, copying build output into a chosen folder, or marking the
 * project compiled. The busyState, dirty and locked flags together decide which buttons are
 * enabled, and updateEnabledStates must run after any of them changes.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

public class PublishDialog extends JDialog implements KeyHandler {
	private static final String[] strings;
	private static final String defaultFileName;
	private static final long serialVersionUID = 1L;
	/**
	 * Every edit, save and state change in this dialog is written through to this project, so it
	 * is shared with the workspace rather than being a private copy.
	 */
	private transient Project project;

	/**
	 * The project that this dialog is editing.
	 */
	public Project getProject() {
		return this.project;
	}
	private JTextField nameField;
	private JTextArea descriptionArea;
	private JXDatePicker datePicker;
	private JComboBox<String> platformCombo;
	private JButton closeButton;
	private JButton saveButton;
	private JButton runButton;
	/**
	 * Set by save() from the project's save result and returned by showAndWait(); onPublishSuccess
	 * clears it again.
	 */
	private boolean saved = false;
	private DialogState state;
	private JComboBox<String> modeCombo;
	private DemoMode mode;
	/**
	 * Takes the values 0, 1 and 2: startPublish sets 1 while a build runs, the compile and publish
	 * paths set 2, and setState(…, 0) returns it to 0. Several methods treat 1 as busy.
	 */
	private int busyState = 0;
	private JLabel statusLabel;
	/**
	 * The run button stays disabled while this is true, so unsaved edits cannot be built.
	 */
	private boolean dirty = false;
	/**
	 * Set by validateAndSave and cleared by save or a successful build; while true, the close
	 * button stays disabled when idle.
	 */
	private boolean locked = false;
	private JButton demoButton;
	private boolean previewEnabled;

	/**
	 * Listener callback for every field edit: it enables saving and disables running until the
	 * edits are saved. The demo button is enabled only when a demo mode is selected.
	 */
	private void markDirty() {
		dirty = true;
		this.saveButton.setEnabled(true);
		this.runButton.setEnabled(false);
		this.demoButton.setEnabled(this.mode != DemoMode.DISABLED);
	}

	public PublishDialog(Window owner, Project project) {
		super(owner, Messages.get(strings[32], new Object[0]), ModalityType.APPLICATION_MODAL);
		this.project = project;

		this.getContentPane().setLayout(new MigLayout("", strings[49], strings[18]));

		JLabel lblName = new JLabel(Messages.get(strings[44], new Object[0]));
		this.getContentPane().add(lblName, strings[38]);
		this.nameField = new JTextField();
		this.getContentPane().add(this.nameField, strings[14]);

		JLabel lblDescription = new JLabel(Messages.get(strings[15], new Object[0]));
		this.getContentPane().add(lblDescription, strings[6]);
		this.descriptionArea = new JTextArea();
		this.descriptionArea.setFont(lblDescription.getFont());
		this.descriptionArea.setLineWrap(true);
		this.descriptionArea.setWrapStyleWord(true);
		JScrollPane descriptionScrollPane = new JScrollPane(this.descriptionArea);
		this.getContentPane().add(descriptionScrollPane, strings[56]);

		JLabel lblDate = new JLabel(Messages.get(strings[60], new Object[0]));
		this.getContentPane().add(lblDate, strings[65]);
		this.datePicker = new JXDatePicker();
		this.getContentPane().add(this.datePicker, strings[27]);

		JLabel lblPlatformVersion = new JLabel(Messages.get(strings[35], new Object[0]));
		this.getContentPane().add(lblPlatformVersion, strings[28]);

		// --- Platform ComboBox ---
		Vector<String> platformVector = new Vector<>(Platform2.values().length);
		for (Platform2 platform : Platform2.values()) {
			if (platform != Platform2.NONE) {
				platformVector.add(platform.getDisplayName());
			}
		}
		this.platformCombo = new JComboBox<>(platformVector);
		this.getContentPane().add(this.platformCombo, strings[10]);

		JLabel lblDemoMode = new JLabel(Messages.get(strings[24], new Object[0]));
		this.getContentPane().add(lblDemoMode, strings[66]);

		// --- Mode Combo ---
		Vector<String> modeVector = new Vector<>();
		modeVector.add(Messages.get(strings[52], new Object[0]));
		modeVector.add(Messages.get(strings[68], new Object[0]));
		modeVector.add(Messages.get(strings[54], new Object[0]));

		this.modeCombo = new JComboBox<>(modeVector);
		this.getContentPane().add(this.modeCombo, strings[11]);

		// --- Status ---
		JLabel lblStatus = new JLabel(Messages.get(strings[19], new Object[0]));
		this.getContentPane().add(lblStatus, strings[0]);

		this.statusLabel = new JLabel(strings[26]);
		this.getContentPane().add(this.statusLabel, strings[23]);

		// --- Action button ---
		this.demoButton = new JButton(Messages.get(strings[40], new Object[0]));
		this.getContentPane().add(this.demoButton, strings[67]);
		this.demoButton.addActionListener(event -> this.validateAndSave());

		// ================= Bottom Buttons =================

		// Save
		this.saveButton = new JButton();
		this.saveButton.setIcon(IconLoader.loadIconFromParts(strings[45], strings[55], 12));

		this.getContentPane().add(this.saveButton, strings[8]);

		// Run
		this.runButton = new JButton(Messages.get(strings[3], new Object[0]));
		this.getContentPane().add(this.runButton, strings[41]);

		// Close
		this.closeButton = new JButton();
		this.closeButton.setIcon(IconLoader.loadIconFromParts(strings[45], strings[9], 12));

		this.getContentPane().add(this.closeButton, strings[12]);

		// pack() comes before setLocationRelativeTo so that the dialog is centred using its final
		// size.
		this.pack();

		this.setLocationRelativeTo(owner);

		// Loads the project into the widgets before addListeners runs, so this initial load,
		// including the mode combo selection, does not mark the dialog dirty.
		this.syncFields(false);

		this.addListeners();

		if (ObservableHolder.getDefaultKey() != null) {

			SettingsDialog5.setFlag(SettingsDialog5.getFlagOffset() + 1);

		}
	}

	/**
	 * Asks DemoModeDialog to confirm the combo's mode and returns its answer. On confirmation the
	 * project is removed from the workspace, the dialog is locked and the window's close box is
	 * disabled. The project then returns to DESIGN, which forces a rebuild.
	 */
	private boolean validateAndSave() {
		boolean changed = DemoModeDialog.confirm(
				SwingUtilities.getWindowAncestor(this), this.getModeFromCombo(), false
		);

		if (changed) {
			this.removeCurrentProject();
			this.locked = true;
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			this.resetToDesign();
			this.updateButtonLabels();
			this.updateEnabledStates();
		}

		return changed;
	}

	public static void removeProject(Project project) {
		Workspace.getInstance().removeProjects(Arrays.asList(project), false);
	}

	private void removeCurrentProject() {
		removeProject(this.project);
	}

	private void resetToDesign() {
		this.dirty = true; // mark state change
		this.project.markChanged();
		this.setState(DialogState.DESIGN, 0);
	}

	private void addListeners() {
		ComponentUtil.addChangeListener(this.nameField, e -> this.markDirty());

		ComponentUtil.addChangeListener(this.descriptionArea, e -> this.markDirty());

		this.datePicker.addActionListener(e -> this.markDirty());
		this.platformCombo.addActionListener(e -> this.markDirty());

		this.modeCombo.addActionListener(e -> {
			// Refreshes the mode field from the combo before markDirty reads it to enable the demo
			// button.
			this.getModeFromCombo();
			this.markDirty();
		});

		this.saveButton.addActionListener(e -> this.save());
		this.runButton.addActionListener(e -> this.run());

		this.closeButton.addActionListener(e -> this.hideDialog());
	}

	/**
	 * Clears the lock before syncing, because syncFields copies locked into dirty. This way a
	 * successful save leaves the dialog clean and re-enables closing.
	 */
	private void save() {
		this.project.markChanged();
		this.locked = false;

		this.syncFields(true);
		this.removeCurrentProject();
		this.saved = this.project.save();
	}

	private void run() {
		// Check where we are and what we should do
		switch (this.project.getState()) {
			case COMPILED:
				this.publishToFolder();
				break;
			case DESIGN:
				this.startPublish();
				break;
			case PUBLISHED:
				this.compileOnly();
				break;
		}

		this.updateEnabledStates();
	}

	/**
	 * While a build runs (busyState 1), the close button stops the build instead of hiding the
	 * dialog, and the dialog remains open.
	 */
	private void hideDialog() {
		if (this.busyState != 1) {
			this.setVisible(false);
			return;
		}

		Workspace.getInstance().stopBuild();
		this.busyState = 0;
	}

	private void updateButtonLabels() {
		DialogState state = this.getState();
		final int flag = SettingsDialog5.getFlagOffset();

		String saveButtonText = Messages.get(strings[53], new Object[0]);
		// The close button's label switches to its busy variant while a build runs, matching the
		// stop behaviour in hideDialog.
		String closeButtonText = Messages.get(
				this.busyState != 1 ? strings[5] : strings[21],
				new Object[0]
		);
		String runButtonText;
		ImageIcon runButtonIcon;
		int iconSize = 16;

		if (this.busyState == 1) {
			runButtonText = Messages.get(strings[62], new Object[0]);
			runButtonIcon = IconLoader.loadIconFromParts(strings[37], strings[46], iconSize);

		} else switch (state) {
			case DESIGN:
				runButtonText = Messages.get(strings[31], new Object[0]);
				runButtonIcon = IconLoader.loadIconFromParts(strings[59], strings[58], iconSize);
				break;

			case COMPILED:
				runButtonText = Messages.get(strings[20], new Object[0]);
				runButtonIcon = IconLoader.loadIconFromParts(strings[2], strings[13], iconSize);
				break;

			case PUBLISHED:
				runButtonText = Messages.get(strings[22], new Object[0]);
				runButtonIcon = IconLoader.loadIconFromParts(strings[39], strings[33], iconSize);
				break;

			default:
				runButtonText = "";
				runButtonIcon = IconLoader.loadIconFromParts(strings[47], "", iconSize);
		}

		this.runButton.setText(runButtonText);
		this.runButton.setIcon(runButtonIcon);

		this.saveButton.setText(saveButtonText);
		this.closeButton.setText(closeButtonText);

		this.demoButton.setIcon(
				IconLoader.loadIconFromParts(strings[48], strings[51], iconSize)
		);
	}

	/**
	 * The combo lists every Platform2 constant except NONE, and the +1 here matches setPlatform's
	 * −1. For example, combo index 0 maps to values()[1]. This mapping is correct only when NONE
	 * is the first constant.
	 */
	private Platform2 getSelectedPlatform() {
		return Platform2.values()[this.platformCombo.getSelectedIndex() + 1];
	}

	private DialogState getState() {
		return this.state;
	}

	private DemoMode getModeFromCombo() {
		int index = this.modeCombo.getSelectedIndex();
		final int flag = SettingsDialog5.getFlag();

		// The cases fall through unless the flag is non-zero. With a non-zero flag, index 1 gives
		// DEMO_PATCH, index 2 gives DEMO_HQ_FLATTEN and any other index gives DISABLED. With a
		// zero flag, every index ends at DISABLED.
		switch (index) {
			case 1:
				this.mode = DemoMode.DEMO_PATCH;
				if (flag != 0) break;
			case 2:
				this.mode = DemoMode.DEMO_HQ_FLATTEN;
				if (flag != 0) break;
			default:
				this.mode = DemoMode.DISABLED;
		}

		return this.mode;
	}

	private void setMode(DemoMode mode) {
		final int flag = SettingsDialog5.getFlag();
		// Any mode change invalidates the workspace build, even when the new mode comes from
		// loading the project.
		if (this.mode != mode) {
			Workspace.getInstance().invalidateBuild();
		}

		this.mode = mode;

		switch (this.mode) {
			case VIRTUAL:
			case AUGMENT:
			case DISABLED:
			default:
				this.modeCombo.setSelectedIndex(0);
				return;

			// The same flag-dependent fall-through as in getModeFromCombo applies here. With a
			// zero flag, DEMO_PATCH selects index 1 and then index 2.
			case DEMO_PATCH:
				this.modeCombo.setSelectedIndex(1);
				if (flag != 0) break;
			case DEMO_HQ_FLATTEN:
				this.modeCombo.setSelectedIndex(2);
				if (flag != 0) break;
		}
	}

	@Override
	public boolean isKeyConsumed(KeyEvent event) {
		return true;
	}

	/**
	 * Because the dialog is application-modal, setVisible(true) blocks until the dialog is hidden.
	 * The key handler therefore stays registered exactly for the time the dialog is shown.
	 */
	public boolean showAndWait() {
		Workspace3.getInstance().registerKeyHandler(this);
		this.setVisible(true);
		Workspace3.getInstance().unregisterKeyHandler(this);
		return this.saved;
	}

	private void syncFields(boolean save) {
		final int flag = SettingsDialog5.getFlag();
		if (save) {
			this.project.setName(this.nameField.getText());
			this.project.setDescription(this.descriptionArea.getText());
			this.project.setDate(this.datePicker.getDate());
			this.project.setPlatform(this.getSelectedPlatform());

			// A project that needs a rebuild is forced back to DESIGN with busyState 0 before the
			// mode is stored.
			if (this.project.needsRebuild()) {
				this.setState(DialogState.DESIGN, 0);
			}

			this.project.setDemoMode(this.getModeFromCombo());
			// With a non-zero flag, a save returns here without reloading the widgets from the
			// project. Otherwise it falls through to the reload below, which applies the project's
			// own normalised values.
			if (flag != 0) {

				this.dirty = this.locked;
				this.updateButtonLabels();
				this.updateEnabledStates();
				return;

			}
		}

		this.nameField.setText(this.project.getName());
		this.descriptionArea.setText(this.project.getDescription());
		this.datePicker.setDate(this.project.getDate());
		this.setPlatform(this.project.getPlatform());

		this.mode = this.project.getDemoMode();
		this.setMode(this.mode);

		this.setState(this.project.getState(), this.busyState);

		this.dirty = this.locked;
		this.updateButtonLabels();
		this.updateEnabledStates();
	}

	private void setPlatform(Platform2 platform) {
		this.project.setPlatform(platform);
		this.platformCombo.setSelectedIndex(platform.ordinal() - 1);
	}

	/**
	 * The state is written both to the dialog and to the project. The status label shows the
	 * state's name only when this project is the workspace's active project.
	 */
	private void setState(DialogState state, int busyState) {
		this.busyState = busyState;
		this.state = state;
		this.project.setState(state);

		if (this.project == Workspace.getInstance().getActiveProject()) {
			this.statusLabel.setText(this.state.getDisplayName());
		} else {
			this.statusLabel.setText(Messages.get(strings[17], new Object[0]));
		}
	}

	/**
	 * The whole dialog is disabled recursively first, then individual buttons are re-enabled. For
	 * example, with busyState 0, dirty false and this project active, run is enabled and save is
	 * disabled.
	 */
	private void updateEnabledStates() {
		boolean enabled = this.busyState != 1;

		ComponentUtil.setEnabledRecursive(this, enabled, null);
		this.saveButton.setEnabled(enabled && this.dirty);
		this.demoButton.setEnabled(enabled && this.mode != DemoMode.DISABLED);
		this.runButton.setEnabled(this.project == Workspace.getInstance().getActiveProject() && enabled && !this.dirty);

		// During a build, close is enabled (acting as stop) unless the workspace is already
		// stopping. When idle, close is enabled only if the dialog is not locked.
		this.closeButton.setEnabled(
				this.busyState == 1 && !Workspace.getInstance().isStopping() ||
				enabled && !this.locked);
	}

	private CompletableFuture<BuildOutcome> startPublish() {
		// A second request during a build returns a future that completes with SKIPPED, so no
		// second build is started.
		if (this.busyState == 1) {
			return CompletableFuture.supplyAsync(() -> BuildOutcome.SKIPPED);
		}
		Workspace workspace = Workspace.getInstance();
		if (workspace.isBuildRunning()) {
			Log.LOGGER.error(strings[7]);
			workspace.cancelBuild(true, true, this);
			workspace.stopBuild();
			workspace.clearBuild();
		}

		Set<?> modelsToWarnBeforePublishing = workspace.getModelsToWarn();
		// Only an explicit Cancel aborts here and returns null. Any other answer from the prompt
		// continues to the build.
		if (JOptionPane.showConfirmDialog(
				this,
				Messages.get(strings[61], modelsToWarnBeforePublishing.size()),
				Messages.get(strings[57], 3),
				JOptionPane.OK_CANCEL_OPTION
		) == JOptionPane.CANCEL_OPTION) {
			return null;
		} else {
			// Publishing requires DEMO_HQ_FLATTEN. If the user declines that mode's confirmation,
			// the method stops before building; otherwise the change is saved first.
			if (this.getModeFromCombo() != DemoMode.DEMO_HQ_FLATTEN) {
				this.setMode(DemoMode.DEMO_HQ_FLATTEN);
				if (!this.validateAndSave()) {
					return null;
				}

				this.save();
			}

			// Stores the current preview setting so that finishSession can restore it after the
			// build ends.
			this.previewEnabled = workspace.isPreviewEnabled();
			workspace.setPreviewEnabled(true);
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			this.busyState = 1;
			this.syncFields(true);

			return workspace.build(
					(Set) null
			).thenApplyAsync(result -> {
				int flag = SettingsDialog5.getFlag();
				if (result == BuildOutcome.SUCCESS) {
					this.onPublishSuccess();
					// With a non-zero flag, success stops here. Otherwise control falls through to
					// reset(), which returns the project to DESIGN.
					if (flag != 0) return result;
				}

				this.reset();
				return result;
			})
			.exceptionally(e -> {
				Log.LOGGER.error(strings[30]);
				Log.LOGGER.error(Log.getStackTrace(e));
				// Resets only when no successful build has already moved busyState to 2.
				if (this.busyState < 2) {
					this.reset();
				}
				return BuildOutcome.SKIPPED;
			});
		}
	}

	private void reset() {
		this.setState(DialogState.DESIGN, 0);
		this.finishSession();
	}

	/**
	 * Records the build with busyState 2 and clears dirty and locked, so the run button becomes
	 * available for the publish step. The publish offer is run with invokeLater, so the folder
	 * copy starts after this callback returns.
	 */
	private void onPublishSuccess() {
		this.setState(DialogState.COMPILED, 2);
		this.locked = false;
		this.dirty = false;

		this.project.markBuilt();
		this.finishSession();
		this.saved = false;

		if (JOptionPane.showConfirmDialog(
				this,
				Messages.get(strings[1], new Object[0]),
				Messages.get(strings[43], new Object[0]),
				JOptionPane.YES_NO_OPTION
		) == JOptionPane.YES_OPTION) {
			SwingUtilities.invokeLater(this::publishToFolder);
		}
	}

	/**
	 * Shared cleanup for success and failure: it restores the preview flag, removes the project
	 * from the workspace, re-enables the window's close box and refreshes the buttons.
	 */
	private void finishSession() {
		Workspace.getInstance().setPreviewEnabled(this.previewEnabled);
		this.removeCurrentProject();
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		this.updateButtonLabels();
		this.updateEnabledStates();
		Workspace.getInstance().refresh();
	}

	private boolean publishToFolder() {
		if (this.busyState == 1) {
			return false;
		}

		// Writes the current field values into the project first, because the destination folder
		// name is taken from the project's name.
		this.syncFields(true);
		Path outputPath = this.chooseOutputPath();
		if (outputPath == null) {
			return false;
		}

		Workspace workspace = Workspace.getInstance();
		Path temporaryPublishPath = workspace.getBuildOutputPath();

		try {
			if (!AppPaths.prepareDirectory(outputPath, true)) {
				return false;
			}

			// The state is set to PUBLISHED before copying. If the copy throws, the catch block
			// returns the state to COMPILED.
			this.setState(DialogState.PUBLISHED, 2);
			// Copies the workspace's build output path into the chosen folder, then records that
			// folder on both the workspace and the project.
			FileUtils.copyDirectory(temporaryPublishPath.toFile(), outputPath.toFile());
			workspace.setPublishPath(outputPath);
			this.project.setPublishPath(outputPath);
		} catch (Exception exception) {
			this.setState(DialogState.COMPILED, 2);
			Log.LOGGER.error(
					strings[25] + temporaryPublishPath + strings[34] +
					outputPath
			);
			Log.LOGGER.error(Log.getStackTrace(exception));
			this.removeCurrentProject();

			JOptionPane.showMessageDialog(
					null,
					strings[42] + outputPath,
					"",
					JOptionPane.ERROR_MESSAGE
			);
			return false;
		}

		this.updateButtonLabels();
		String messageTemplate = strings[36];
		String mccTitle = strings[4];
		String messageHeader = strings[63];
		int userChoice = JOptionPane.showConfirmDialog(
				null,
				Messages.get(messageTemplate, mccTitle, messageHeader, outputPath),
				"",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE
		);
		if (userChoice == JOptionPane.YES_OPTION) {
			FileOpener.open(outputPath);
		}

		return true;
	}

	/**
	 * Does nothing during a build. Otherwise it marks the project COMPILED with busyState 2 and
	 * saves the fields.
	 */
	private boolean compileOnly() {
		if (this.busyState == 1) {
			return false;
		}

		this.setState(DialogState.COMPILED, 2);
		this.syncFields(true);
		return true;
	}

	/**
	 * Returns null if the project has no outputs, if there is no active data source, if the
	 * chooser is cancelled, or if the final path is not a valid target.
	 */
	public Path chooseOutputPath() {
		List<?> filters = this.project.getOutputs();
		if (filters.isEmpty()) {
			return null;
		}

		DataSource exportSource = AppContext.getInstance().getActiveSource();
		if (exportSource == null) {
			Log.LOGGER.error(strings[16]);
			return null;
		}

		Path placeholderParent = exportSource.getLastExportPath();
		Path baseExportPath = exportSource.getRootPath();
		// When there is no previous export location, the chooser opens at the source's root path.
		if (CollectionUtil.isEmpty(placeholderParent)) {
			placeholderParent = baseExportPath;
		}

		Path selectedDirectory = AppFileChooser.choosePath(
				Messages.get(strings[50], new Object[0]),
				placeholderParent,
				this
		);
		if (selectedDirectory == null) {
			return null;
		}

		Path destinationPath;
		try {
			// The project name becomes the destination subfolder. If resolving it throws, a fixed
			// fallback name from the table is used instead.
			destinationPath = selectedDirectory.resolve(this.project.getName());
		} catch (Exception exception) {
			Log.LOGGER.error(Log.getStackTrace(exception));
			destinationPath = selectedDirectory.resolve(strings[64]);
		}

		// A destination equal to the source root is moved one level down, so the publish never
		// targets the root folder itself.
		if (destinationPath.equals(baseExportPath)) {
			try {
				destinationPath = destinationPath.resolve(strings[29]);
			} catch (Exception exception) {
				Log.LOGGER.error(Log.getStackTrace(exception));
				return null;
			}
		}

		// makeUnique is applied before validation, so an existing folder with the same name is not
		// reused directly.
		destinationPath = PathResolver.makeUnique(destinationPath);
		if (!AppPaths.isValidTarget(destinationPath)) {
			destinationPath = null;
		}

		return destinationPath;
	}

	static {
		// Decodes the string table: each block is a sequence of length-prefixed chunks
		// XOR-ed with a per-block key and a 7-entry mask cycle
		String[] decoded = new String[69];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 21;
		int offset = -1;
		int xorKey = 100;
		boolean lastBlock = false;

		while (true) {
			offset++;
			char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				char xorMask;
				switch (index % 7) {
					case 0:
						xorMask = '5';
						break;
					case 1:
						xorMask = '~';
						break;
					case 2:
						xorMask = '\\';
						break;
					case 3:
						xorMask = '_';
						break;
					case 4:
						xorMask = '%';
						break;
					case 5:
						xorMask = '\f';
						break;
					default:
						xorMask = 'y';
				}

				chunk[index] = (char) (chunk[index] ^ (xorKey ^ xorMask));
				index++;
			} while (index < chunk.length);

			decoded[count++] = new String(chunk).intern();
			offset += chunkLength;
			if (offset < encodedLength) {
				// Within a block, each chunk after the first is preceded by a single char holding
				// its length.
				chunkLength = encoded.charAt(offset);
				continue;
			}

			if (lastBlock) {
				break;
			}

			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 8;
			offset = -1;
			xorKey = 2;
			lastBlock = true;
		}

		// Indices 0–68 of this table are what the rest of the class reads as strings[n].
		strings = decoded;
		defaultFileName = strings[29];
	}
}
