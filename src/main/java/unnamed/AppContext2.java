package unnamed;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import java.awt.GraphicsEnvironment;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import bibliothek.gui.Dockable;

/**
 * One running application instance: its life-cycle state and the root dockable of its window.
 * Every instance created is known, so that changes of the look and feel reach all open windows.
 */
public class AppContext2 extends Workspace3 {

	private static final List<AppContext2> contexts = new CopyOnWriteArrayList<>();

	private final Set<LifeCycle> status = EnumSet.noneOf(LifeCycle.class);

	private Dockable root;

	public AppContext2() {
		contexts.add(this);
	}

	/** Hands every application instance created so far to the action. */
	public static void forEachContext(Consumer<AppContext2> action) {
		contexts.forEach(action);
	}

	/** @return the stages this instance has reached */
	public Set<LifeCycle> status() {
		return status;
	}

	private final PropertyMap properties = new PropertyMap();

	private final List<DeviceInfo> devices = new CopyOnWriteArrayList<>();

	private final List<KeyHandler> keyHandlers = new CopyOnWriteArrayList<>();

	private DetailLevel detailLevel = DetailLevel.MEDIUM;

	private WebPageView currentView;

	/** @return the settings of the instance */
	public PropertyMap getProperties() {
		return properties;
	}

	public DetailLevel getDetailLevel() {
		return detailLevel;
	}

	private final List<java.awt.Window> dialogs = new CopyOnWriteArrayList<>();

	/** Counts the dialog as open (once) while it is shown: see {@link #isActive()}. */
	public void addDialog(java.awt.Window dialog) {
		if (dialog != null && !dialogs.contains(dialog)) {
			dialogs.add(dialog);
			onDialogOpened();
		}
	}

	/** Counts the dialog as closed; nothing when it was not counted as open. */
	public void removeDialog(java.awt.Window dialog) {
		if (dialogs.remove(dialog))
			onDialogClosed();
	}

	private final MessageExchange exchange = new MessageExchange();

	/** @return where the instance's messages to the other stations go */
	public MessageExchange getExchange() {
		return exchange;
	}

	private final ViewState2 viewState = new ViewState2();

	/** @return the state of the instance's view of scene nodes */
	public ViewState2 getViewState() {
		return viewState;
	}

	private WorkspaceTable table;

	/** @return the table of the instance's entries; made when first asked for */
	public synchronized WorkspaceTable getTable() {
		if (table == null)
			table = new WorkspaceTable();
		return table;
	}

	/** @return the filter specs of the entry table: the names of its columns */
	public String[] getModel() {
		return WorkspaceTable.COLUMNS.clone();
	}

	/** Reads the entries of a folder: by default, its files, sorted by name. */
	private java.util.function.Function<java.nio.file.Path, java.util.List<?>> entryLoader = folder -> {
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(folder)) {
			return files.sorted().collect(java.util.stream.Collectors.toList());
		} catch (java.io.IOException e) {
			Log.logger.error("cannot list " + folder + ": " + Log.describe(e));
			return java.util.Collections.emptyList();
		}
	};

	/** Sets what reads the entries of a folder for the entry table. */
	public void setEntryLoader(java.util.function.Function<java.nio.file.Path, java.util.List<?>> loader) {
		this.entryLoader = loader;
	}

	/** the entries shown in the entry table */
	private java.util.List<?> tableData = java.util.Collections.emptyList();

	/** Shows the entries of the folder in the entry table. */
	public void load(java.nio.file.Path folder) {
		tableData = entryLoader.apply(folder);
		getTable().setEntries(tableData);
	}

	/** @return the entries shown in the entry table */
	public java.util.List<?> getTableData() {
		return tableData;
	}

	private final DocumentRegistry documentRegistry = new DocumentRegistry();

	/** @return what tells the instance's dialogs when a document was loaded */
	public DocumentRegistry getDocumentRegistry() {
		return documentRegistry;
	}

	/** Adds the view to the views open in the instance. */
	public void setViewer(DeviceInfo viewer) {
		if (!devices.contains(viewer))
			devices.add(viewer);
	}

	/** Clears the selection of the entry table. */
	public void resetSelection() {
		getTable().clearSelection();
	}

	/** @return the entry selected in the entry table (a scene node, for a library), or null */
	@SuppressWarnings("unchecked")
	public <T> T getSelectedNode() {
		return (T) getTable().getSelectedEntry();
	}

	/** Called before a part of the instance opens a file dialog; a plain instance needs nothing done first. */
	public void beforeFileDialog() {
	}

	/** @return the application instance made last, null while none was made */
	public static AppContext2 current() {
		return contexts.isEmpty() ? null : contexts.get(contexts.size() - 1);
	}

	private FileWatcher fileWatcher;

	/** @return the watcher of the folders of the instance made last (made when first asked for); null while no instance was made */
	public static FileWatcher getFileWatcher() {
		AppContext2 context = current();
		if (context == null)
			return null;
		synchronized (context) {
			if (context.fileWatcher == null)
				context.fileWatcher = new FileWatcher(context);
			return context.fileWatcher;
		}
	}

	private final List<ViewListener> viewListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Has the listener hear of the events of the instance's views. */
	public void addViewListener(ViewListener listener) {
		if (!viewListeners.contains(listener))
			viewListeners.add(listener);
	}

	public void removeViewListener(ViewListener listener) {
		viewListeners.remove(listener);
	}

	private volatile boolean featureOn;

	/** @return whether the feature that the tool bar's feature toggle switches is on */
	public boolean isFeatureOn() {
		return featureOn;
	}

	/** Switches the feature of the tool bar's feature toggle on or off. */
	public void toggleFeature() {
		featureOn = !featureOn;
	}

	private AppHost mainWindow;

	/** @return the host of the instance's main window, null while it has none */
	public AppHost getMainWindow() {
		return mainWindow;
	}

	void setMainWindow(AppHost mainWindow) {
		this.mainWindow = mainWindow;
	}

	private Project2 controller;

	/** @return the project of the instance's main window, null while it has none */
	public Project2 getController() {
		return controller;
	}

	public void setController(Project2 controller) {
		this.controller = controller;
	}

	/**
	 * Opens the component in the instance's 3D view.
	 *
	 * @param where     the view to open it in, null for the current one
	 * @param focus     whether the view moves to show the component
	 * @param windowed  whether the view is in a window of its own
	 */
	public void openComponent(ActiveComponent component, Object where, boolean focus, boolean windowed) {
		AppContext3.instance().add(component);
	}

	/** @return the open views of the kind */
	public List<DeviceInfo> getPanels(PanelType type) {
		List<DeviceInfo> panels = new java.util.ArrayList<>();
		for (DeviceInfo device : devices) {
			if (device.getPanelType() == type)
				panels.add(device);
		}
		return panels;
	}

	/** Frees the memory of the program's image caches that lies above their limits. */
	public void cleanCaches() {
		app.fs.CacheManager.registry.cleanAll();
	}

	/** Frees the cached data of the item: the program's image caches drop what lies above their limits. */
	public void clearCache(Item item) {
		if (item != null)
			cleanCaches();
	}

	/** @return the views (devices) open in the instance */
	public List<DeviceInfo> getDevices() {
		return devices;
	}

	/** @return the view the user works in, null for none */
	public WebPageView getCurrentView() {
		return currentView;
	}

	/** Registers a window that is asked about key events. */
	public void addListener(KeyHandler handler) {
		if (!keyHandlers.contains(handler))
			keyHandlers.add(handler);
	}

	public void removeListener(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	/** Sets the view length setting; with save it becomes the new default too. */
	public void updateLength(double value, boolean save) {
		update("view.length", value, save);
	}

	/** Sets the view width setting; with save it becomes the new default too. */
	public void updateWidth(double value, boolean save) {
		update("view.width", value, save);
	}

	/** Sets the view height setting; with save it becomes the new default too. */
	public void updateHeight(double value, boolean save) {
		update("view.height", value, save);
	}

	/** Sets the view depth setting; with save it becomes the new default too. */
	public void updateDepth(double value, boolean save) {
		update("view.depth", value, save);
	}

	/** Sets the view offset setting; with save it becomes the new default too. */
	public void updateOffset(double value, boolean save) {
		update("view.offset", value, save);
	}

	public void setAutoLevel(int level) {
		properties.put("view.autoLevel", level);
	}

	public void setAutoEnabled(boolean enabled) {
		properties.put("view.autoEnabled", enabled);
	}

	public void setLimit(Integer limit) {
		properties.put("view.limit", limit);
	}

	public void setLimitEnabled(boolean enabled) {
		properties.put("view.limitEnabled", enabled);
	}

	private void update(String key, double value, boolean save) {
		properties.put(key, value);
		if (save)
			properties.put(key + ".default", value);
	}

	// ---- how the instance talks with the user; a console instance overrides these ----

	/** Shows a message in a dialog: the message as its title, the details as its text. */
	public void showMessage(Messages message, Messages details, MessageLevel level, Icon icon) {
		JOptionPane.showMessageDialog(null, details == null ? "" : details.toString(), message.toString(),
				level == MessageLevel.ERROR ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE, icon);
	}

	/**
	 * Shows a message in a dialog over the component: the title, the message and, below it, the details (when there
	 * are some) in a text area that scrolls.
	 */
	public void showMessage(java.awt.Component parent, Messages title, Messages message, String details) {
		Object content = message.toString();
		if (details != null && !details.isEmpty()) {
			javax.swing.JTextArea area = new javax.swing.JTextArea(details, 10, 50);
			area.setEditable(false);
			content = new Object[] { message.toString(), new javax.swing.JScrollPane(area) };
		}
		JOptionPane.showMessageDialog(parent, content, title.toString(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Shows a message to the user (see {@link #showMessage}). */
	public void displayMessage(Messages message, Messages details, MessageLevel level, Icon icon) {
		showMessage(message, details, level, icon);
	}

	/** Asks a yes/no question in a dialog. @return whether the user answered yes */
	public boolean answerMatches(Messages message, Messages details, MessageLevel level) {
		return JOptionPane.showConfirmDialog(null, details == null ? "" : details.toString(), message.toString(),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** Prepares the environment the instance runs in. @return whether it can run: a screen is there */
	public boolean configureEnvironment() {
		return !GraphicsEnvironment.isHeadless();
	}

	/** @return whether the instance needs a screen: a window instance does */
	public boolean isGuiRequired() {
		return true;
	}

	/** @return the loader of the sessions of the installation */
	protected ResourceLoader createHandler(Settings settings, String name, Installation installation) {
		return new ResourceLoader(installation);
	}

	/**
	 * Lets the user choose the installation to work in: a folder chooser that starts at the last one the
	 * registry knows (else at the given installation's folder).
	 *
	 * @return the installation in the chosen folder; null when none was chosen
	 */
	protected Installation chooseTarget(Settings settings, ProfileRegistry registry, Installation installation) {
		AppFileChooser chooser = new AppFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		java.util.List<ProjectRecord> records = registry.getSortedProfiles();
		java.nio.file.Path start = !records.isEmpty() ? records.get(0).getRootPath()
				: installation != null ? installation.getRootPath() : null;
		if (start != null) {
			chooser.setCurrentDirectory(start.toFile());
		}
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		return Installation.open(chooser.getSelectedFile().toPath(), true);
	}

	/** @return whether the instance may go on: a valid licence is registered */
	public boolean checkEnabled() {
		return LicenseParser.hasValidLicense();
	}

	/** Takes note of an application event: once the application is ready the instance is initialized. */
	public void onEvent(ActionType action, Object value) {
		if (action == ActionType.APP_READY) {
			status.add(LifeCycle.INITIALIZED);
		}
		if (action == ActionType.SET_ITEM_CREATE_MODE_CLASS) {
			executeOption(0, null);
		}
	}

	private final MainView mainView = new MainView();

	/** @return the main view of the instance, with its path slots */
	public MainView getMainView() {
		return mainView;
	}

	/** the tool mode chosen last: an option code of the tool panel (0 for the default mode) and its command */
	private int optionCode;
	private String optionCommand;

	/** @return whether only the basic tool modes are offered: the program runs as the smart edition */
	public boolean isReadOnlyMode() {
		return CheckType.SMART_ONLY.isEnabled();
	}

	/** @return whether the extended tool modes are offered */
	public boolean isExtendedMode() {
		return CheckType.MY4D_EXTENDED.isEnabled();
	}

	/** @return the component last opened in the 3D view, or null */
	public ActiveComponent getActiveComponent() {
		return AppContext3.getActiveComponent();
	}

	/** @return whether the instance is busy: it is not initialized (yet or any more) */
	public boolean isBusy() {
		return !status.contains(LifeCycle.INITIALIZED);
	}

	/**
	 * Switches to the tool mode of the option: the active component takes its code as its type.
	 *
	 * @param code the option code, 0 for the default mode
	 * @param command the command the option gives the mode, may be null
	 * @return whether the mode was switched
	 */
	public boolean executeOption(int code, String command) {
		optionCode = code;
		optionCommand = command;
		ActiveComponent active = getActiveComponent();
		if (active != null)
			active.setTypeCode(code);
		return true;
	}

	/** Stops the instance's work: it is no longer initialized. */
	public void stopWorkers() {
		status.remove(LifeCycle.INITIALIZED);
	}

	/** Lets the user choose the installation to work in (see {@link #chooseTarget}). */
	@Override
	public DataSource openSource(java.util.Map<String, String> options, Settings settings, ProfileRegistry registry) {
		return chooseTarget(settings, registry, null);
	}

	/**
	 * Runs the instance on the source: opens the application window when the instance needs a screen, then
	 * takes note that the application is ready.
	 */
	@Override
	public ExitCode launch(Settings settings, DataSource source, java.util.Map<String, String> options) {
		if (isGuiRequired())
			java.awt.EventQueue.invokeLater(new AppLauncher());
		onEvent(ActionType.APP_READY, source);
		return ExitCode.SUCCESS;
	}

	/**
	 * @return what takes the command-line options that a program started later in remote mode hands over:
	 *         the instance keeps them in its settings and brings its window to the front
	 */
	public RemoteBridge.Receiver getBridgeData() {
		return new RemoteBridge.Receiver() {
			@Override
			public boolean open(java.util.HashMap<String, String> options) {
				options.forEach(properties::put);
				java.awt.EventQueue.invokeLater(() -> {
					javax.swing.JFrame frame = getFrame();
					if (frame != null)
						frame.toFront();
				});
				return true;
			}
		};
	}

	/** @return the root dockable of the instance's window */
	public Dockable getRoot() {
		return root;
	}
}
