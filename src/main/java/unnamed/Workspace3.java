package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The application workspace: keeps the key handlers of the open windows.
 */
public class Workspace3 {

	/** the mode of work of an import session that nothing else asks for */
	public static final int DEFAULT = 0;

	private static Workspace3 instance;

	/** the types of the records that are loaded (see {@link ActiveComponent#getType()}); null for all */
	public static java.util.Set<Integer> allowedTypes;

	private final List<KeyHandler> keyHandlers = new ArrayList<KeyHandler>();

	private final ServiceRegistry services = new ServiceRegistry();

	private final Document2 document = new Document2();

	/** @return the document the workspace edits */
	public Document2 getDocument() {
		return document;
	}

	/** @return what hands out the outputs and progress reporters of the workspace's tasks */
	public ServiceRegistry getServices() {
		return services;
	}

	/**
	 * @return the shared workspace
	 */
	public static synchronized Workspace3 getInstance() {
		if (instance == null)
			instance = new Workspace3();
		return instance;
	}

	/** @return the shared workspace, or null while none was made */
	public static synchronized Workspace3 current() {
		return instance;
	}

	private volatile boolean reminderEnabled;
	private volatile boolean notifyEnabled;

	/** Switches on or off the reminders to save the project. */
	public void setReminderEnabled(boolean enabled) {
		reminderEnabled = enabled;
	}

	/** Switches on or off the notices of changes made by others. */
	public void setNotifyEnabled(boolean enabled) {
		notifyEnabled = enabled;
	}

	/** @return the item the work is on: the root item of the shared workspace; null while none was made */
	public static Item getCurrentItem() {
		Workspace3 workspace = current();
		return workspace == null ? null : workspace.getRootItem();
	}

	/** Hands every workspace there is to the action: the shared one, once it was made. */
	public static void forEachWorkspace(java.util.function.Consumer<Workspace3> action) {
		Workspace3 workspace = current();
		if (workspace != null)
			action.accept(workspace);
	}

	/** @return the view panels of the workspace */
	public List<DeviceInfo> getDevices() {
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		synchronized (this) {
			for (Object view : views) {
				if (view instanceof DeviceInfo)
					devices.add((DeviceInfo) view);
			}
		}
		return devices;
	}

	/** @return the view panels of the workspace of the kind */
	public List<DeviceInfo> getPanels(PanelType type) {
		List<DeviceInfo> panels = new ArrayList<DeviceInfo>();
		for (DeviceInfo device : getDevices())
			if (device.getPanelType() == type)
				panels.add(device);
		return panels;
	}

	/**
	 * Sets how many points each view may keep loaded.
	 *
	 * @param millions the number of points, in millions
	 * @param refresh draw the views again
	 */
	public void setBudget(double millions, boolean refresh) {
		for (DeviceInfo device : getDevices()) {
			View3D view = device.getView();
			if (view == null)
				continue;
			view.getMemoryBudget().setLimit((long) (millions * 1_000_000));
			if (refresh)
				view.refresh();
		}
	}

	/**
	 * Hands every view panel of the workspace to the action.
	 *
	 * @param repaint draw each panel again afterwards
	 */
	public void updateAll(java.util.function.Consumer<DeviceInfo> action, boolean repaint) {
		List<Object> panels;
		synchronized (this) {
			panels = new ArrayList<Object>(views);
		}
		for (Object view : panels) {
			if (view instanceof DeviceInfo) {
				action.accept((DeviceInfo) view);
				if (repaint)
					((DeviceInfo) view).repaint();
			}
		}
	}

	/** @return the item that the scene's items are placed in: the root of the view context's scene */
	public Item getRootItem() {
		return AppContext3.getRootNode();
	}

	private final PropertyMap settings = new PropertyMap();

	/** @return the settings of the workspace's views, by name */
	public PropertyMap getSettings() {
		return settings;
	}

	private final MarkerFactory markers = new MarkerFactory(0.1f);

	/** @return what makes the markers the views draw */
	public MarkerFactory getMarkers() {
		return markers;
	}

	private final MenuSource menuSource = new MenuSource();

	/** @return the entries the parts of the program add to the views' context menus */
	public MenuSource getMenuSource() {
		return menuSource;
	}

	private ProgressPanel progress;

	/** @return the progress panel of the workspace's jobs, or null while none is shown */
	public ProgressPanel project() {
		return progress;
	}

	public void setProgress(ProgressPanel progress) {
		this.progress = progress;
	}

	/** Performs the action on the components: DELETE_ITEMS removes them from their documents. */
	public void perform(ActionType action, java.util.List<? extends ActiveComponent> items) {
		if (action != ActionType.DELETE_ITEMS)
			return;
		for (ActiveComponent item : items) {
			DataSource doc = item.getDocument();
			if (doc != null && doc.getSpace() != null) {
				doc.getSpace().getItems().remove(item);
				doc.getEvents().fire(ChangeKind.STRUCTURE_MODIFIED, null, false, item);
			}
		}
	}

	/**
	 * Registers a key handler once
	 */
	public synchronized void registerKeyHandler(KeyHandler handler) {
		if (handler != null && !keyHandlers.contains(handler))
			keyHandlers.add(handler);
		if (!keyDispatcherInstalled && !java.awt.GraphicsEnvironment.isHeadless()) {
			keyDispatcherInstalled = true;
			java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this::askKeyHandlers);
		}
	}

	private boolean keyDispatcherInstalled;

	/** Asks the key handlers about a pressed key, the last registered first, until one takes it; the key goes on. */
	private boolean askKeyHandlers(java.awt.event.KeyEvent e) {
		if (e.getID() != java.awt.event.KeyEvent.KEY_PRESSED)
			return false;
		List<KeyHandler> handlers;
		synchronized (this) {
			handlers = new ArrayList<KeyHandler>(keyHandlers);
		}
		for (int i = handlers.size() - 1; i >= 0; i--) {
			if (handlers.get(i).isKeyConsumed(e))
				break;
		}
		return false;
	}

	private final List<KeyEventHandler> windows = new ArrayList<KeyEventHandler>();

	/** Registers a window (again last, the front one); while it is busy its navigation keys are held back. */
	public synchronized void addWindow(KeyEventHandler window) {
		windows.remove(window);
		windows.add(window);
		if (!windowDispatcherInstalled && !java.awt.GraphicsEnvironment.isHeadless()) {
			windowDispatcherInstalled = true;
			java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this::holdBackKey);
		}
	}

	public synchronized void removeWindow(KeyEventHandler window) {
		windows.remove(window);
	}

	private boolean windowDispatcherInstalled;

	/** @return whether a registered window holds the key back (the key then goes no further) */
	private boolean holdBackKey(java.awt.event.KeyEvent e) {
		List<KeyEventHandler> current;
		synchronized (this) {
			current = new ArrayList<KeyEventHandler>(windows);
		}
		for (KeyEventHandler window : current) {
			if (window.isNavigationKey(e))
				return true;
		}
		return false;
	}

	/**
	 * Removes a key handler
	 */
	public synchronized void unregisterKeyHandler(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	/** Registers a key handler once (see {@link #registerKeyHandler(KeyHandler)}). */
	public void register(KeyHandler handler) {
		registerKeyHandler(handler);
	}

	/** Removes a key handler (see {@link #unregisterKeyHandler(KeyHandler)}). */
	public void unregister(KeyHandler handler) {
		unregisterKeyHandler(handler);
	}

	private int openDialogs;

	private final List<ItemEditor> tools = new ArrayList<ItemEditor>();

	/** Registers a tool once: it is listed with the workspace's tools. */
	public synchronized void register(ItemEditor tool) {
		if (!tools.contains(tool))
			tools.add(tool);
	}

	/** Removes a tool from the workspace's tools. */
	public synchronized void unregister(ItemEditor tool) {
		tools.remove(tool);
	}

	private final List<CommandListener> overlays = new java.util.concurrent.CopyOnWriteArrayList<CommandListener>();

	/** Registers, once, what draws over the views of the workspace. */
	public void register(CommandListener overlay) {
		if (!overlays.contains(overlay))
			overlays.add(overlay);
	}

	/** Stops drawing the overlay over the views. */
	public void unregister(CommandListener overlay) {
		overlays.remove(overlay);
	}

	/** @return what draws over the views of the workspace, in the order it came */
	public List<CommandListener> getOverlays() {
		return overlays;
	}

	/** @return the registered tools, in the order they came */
	public synchronized List<ItemEditor> getTools() {
		return new ArrayList<ItemEditor>(tools);
	}

	/** @return the shared workspace (see {@link #getInstance()}) */
	public static Workspace3 getWorkspace() {
		return getInstance();
	}

	private final List<LabelNode> labels = new ArrayList<LabelNode>();

	/** Shows the label over the views. */
	public synchronized void add(LabelNode label) {
		labels.add(label);
	}

	/** Stops showing the label; nothing for null. */
	public synchronized void remove(LabelNode label) {
		labels.remove(label);
	}

	/** @return the label shown last, or null when none is shown */
	public synchronized LabelNode getCurrentLabel() {
		return labels.isEmpty() ? null : labels.get(labels.size() - 1);
	}

	private boolean wireframe;

	/** @return whether the views draw surfaces as wire frames; a plain workspace draws them filled */
	public boolean isEnabled() {
		return wireframe;
	}

	/** Counts a modal dialog as open. */
	public synchronized void onDialogOpened() {
		openDialogs++;
	}

	/** Counts a modal dialog as closed. */
	public synchronized void onDialogClosed() {
		if (openDialogs > 0)
			openDialogs--;
	}

	/** @return the visible application window, or null when none is shown */
	public javax.swing.JFrame getFrame() {
		for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
			if (frame instanceof javax.swing.JFrame && frame.isVisible())
				return (javax.swing.JFrame) frame;
		}
		return null;
	}

	private final List<Object> views = new ArrayList<Object>();
	private final java.util.Map<ActionType, java.util.function.Consumer<Object>> actions = new java.util.EnumMap<>(ActionType.class);
	private final java.util.Set<String> items = new java.util.HashSet<String>();
	private String title;

	/** Keeps a view that listens to the workspace. */
	public synchronized void addListener(Object view) {
		if (!views.contains(view))
			views.add(view);
	}

	/** Hands the change to the views of the workspace that listen to changes. */
	public void fireChange(ChangeEvent4 event) {
		List<Object> listeners;
		synchronized (this) {
			listeners = new ArrayList<Object>(views);
		}
		for (Object view : listeners) {
			if (view instanceof ChangeListener3)
				((ChangeListener3) view).onChange(event);
		}
	}

	/** the scene node selected in a tree of the workspace, null for none */
	private Object selectedNode;

	/** Selects the scene node (e.g. chosen in a tree) and tells the views that the selection changed. */
	public void select(Object node) {
		synchronized (this) {
			selectedNode = node;
		}
		fireChange(new ChangeEvent4(EventType.SELECTION_CHANGED, null));
	}

	/** the controllers of the workspace's results, the sources of its events and the selection models of its views */
	private final java.util.List<MapController> controllers = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<EventSource> eventSources = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<javax.swing.ListSelectionModel> selectionModels = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** the widths of the columns of the result tables, by column name */
	private final PropertyMap columnLayout = new PropertyMap();
	/** the labels of the filters of the result windows */
	private String[] filterLabels = new String[0];
	private static final GroupEvents groupEvents = new GroupEvents();

	public void addController(MapController controller) {
		controllers.add(controller);
	}

	public void addEventSource(EventSource source) {
		eventSources.add(source);
	}

	public void addSelectionModel(javax.swing.ListSelectionModel model) {
		selectionModels.add(model);
	}

	public PropertyMap getColumnLayout() {
		return columnLayout;
	}

	public String[] getLabels() {
		return filterLabels;
	}

	/** @return the listeners to the progress of the task groups */
	public static GroupEvents getGroupEvents() {
		return groupEvents;
	}

	/** Carries out the request the map holds: the components listed in it are taken out of their documents. */
	public void dispatch(PropertyMap request) {
		for (Object value : request.values()) {
			if (!(value instanceof List))
				continue;
			for (Object item : (List<?>) value) {
				if (!(item instanceof ActiveComponent))
					continue;
				ActiveComponent component = (ActiveComponent) item;
				if (component.getDocument() != null && component.getDocument().getSpace() != null)
					component.getDocument().getSpace().getItems().remove(component);
				Layer2.removeEverywhere(component);
			}
		}
	}

	/** Keeps a view component of the workspace. */
	public void addComponent(javax.swing.JComponent component) {
		addListener(component);
	}

	/** Drops a view component of the workspace. */
	public synchronized void removeComponent(javax.swing.JComponent component) {
		views.remove(component);
	}

	/** Sets what is done for an action. */
	public synchronized void setAction(ActionType type, java.util.function.Consumer<Object> handler) {
		actions.put(type, handler);
	}

	/**
	 * Performs the action with the argument: hands it to the action's handler; a task (Runnable) with no
	 * handler is run.
	 */
	public void perform(ActionType type, Object argument) {
		java.util.function.Consumer<Object> handler;
		synchronized (this) {
			handler = actions.get(type);
		}
		if (handler != null)
			handler.accept(argument);
		else if (argument instanceof Runnable)
			((Runnable) argument).run();
		else
			Log.logger.warn("No action for " + type);
	}

	/** Switches the named item on or off. */
	public synchronized void setItem(String name, boolean on) {
		if (on)
			items.add(name);
		else
			items.remove(name);
	}

	public String getTitle() {
		return title;
	}

	/** @return true while a modal dialog is open */
	public synchronized boolean isActive() {
		return openDialogs > 0;
	}

	private final PropertyMap resources = new PropertyMap();

	/** @return the resources of the workspace (icon paths and other names) by key */
	public PropertyMap getResources() {
		return resources;
	}

	/**
	 * @return whether the action can be done at once: FALSE when its argument is a node that is not loaded
	 *         yet, so the action has to wait for it and is best done in the background
	 */
	public Boolean check(ActionType type, Object argument) {
		return Boolean.valueOf(!(argument instanceof ItemList) || ((ItemList) argument).isLoaded());
	}

	private Registry registry;

	/** @return the message area of the workspace */
	public synchronized Registry getRegistry() {
		if (registry == null)
			registry = new Registry();
		return registry;
	}

	private boolean editable = true;

	/** @return whether the documents of the workspace may be changed */
	public boolean isEditable() {
		return editable;
	}

	/** @return the setting read from the shared workspace, or the fallback while there is none */
	public static <T> T getSetting(java.util.function.Function<Workspace3, T> setting, T fallback) {
		Workspace3 workspace = current();
		return workspace == null ? fallback : setting.apply(workspace);
	}

	/** @return the name of the open project, else the workspace's title */
	public String getName() {
		ProjectInfo project = AppContext.getInstance().getProject();
		return project != null ? project.getTitle() : getTitle();
	}

	/** @return the folder of the open project, or null when none is open */
	public java.nio.file.Path getPath() {
		ProjectInfo project = AppContext.getInstance().getProject();
		return project != null ? project.getPath() : null;
	}

	// ---- how a launcher talks with the workspace; the application instances override these ----

	/** Whether the run writes debug output: set from the command line. */
	/** @return the item store of the open project; null while none is open */
	public Persistence getSpace() {
		ProjectInfo project = AppContext.getInstance().getProject();
		return project == null ? null : project.getPersistence();
	}

	/**
	 * Releases a database connection that is given back without a commit: what it has not committed is
	 * rolled back. Failures are logged.
	 */
	public static void releaseConnection(java.sql.Connection connection) {
		try {
			if (!connection.getAutoCommit())
				connection.rollback();
		} catch (java.sql.SQLException e) {
			Log.logger.error("cannot roll back: " + Log.describe(e));
		}
	}

	/** how many parts a curve is split into when it is recomputed */
	public static int parts = 1;

	public static boolean debugMode = false;

	private static org.apache.logging.log4j.Level logLevel = org.apache.logging.log4j.Level.INFO;

	/** Sets the level of the run's log output. */
	public static void setLogLevel(org.apache.logging.log4j.Level level) {
		logLevel = level;
	}

	/** @return the log set-up of the run: its level, logger and logging context */
	public static PropertyMap getLogConfig() {
		PropertyMap config = new PropertyMap();
		config.put("level", logLevel);
		config.put("logger", Log.logger.getName());
		config.put("context", org.apache.logging.log4j.LogManager.getContext(false).getClass().getName());
		return config;
	}

	/** Has the hook run with the shared workspace when the program ends. */
	public static void addCleanupHook(java.util.function.Consumer<Workspace3> hook, LocalizedText name) {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> hook.accept(current()), name.toString()));
	}

	private boolean foreignStationsShown;

	/** Shows or hides the stations of other projects in the views; repaint: draw the views again. */
	public void setForeignStationsShown(boolean shown, boolean repaint) {
		foreignStationsShown = shown;
		updateAll(device -> {
		}, repaint);
	}

	public boolean isForeignStationsShown() {
		return foreignStationsShown;
	}

	/** Shows or hides the point cloud in the views of the type. */
	public void setPointCloudShown(boolean shown, PanelType type) {
		updateAll(device -> {
			if (device.getPanelType() == type)
				device.setPointCloudShown(shown);
		}, true);
	}

	/** Shows the settings of the view, by name, in a message box over it. */
	public void showSettings(DeviceInfo device) {
		StringBuilder text = new StringBuilder();
		for (java.util.Map.Entry<String, Object> setting : device.getSettings().load().entrySet())
			text.append(setting.getKey()).append(" = ").append(setting.getValue()).append('\n');
		javax.swing.JOptionPane.showMessageDialog(device, text.length() == 0 ? "-" : text.toString(),
				device.getTitle(), javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the record in the maps of the workspace: they look down on its position.
	 *
	 * @param focus the first map takes the keyboard focus
	 * @param select the other views are told of the record, to show it as selected
	 */
	public void showRecord(Record record, boolean focus, boolean select) {
		double[] s = record.getSVector();
		geom.Point3 position = new geom.Point3(s[0], s[1], s[2]);
		boolean[] focused = { !focus };
		updateAll(device -> {
			if (device.getPanelType() != PanelType.TOP_VIEW)
				return;
			View3D view = device.getView();
			geom.Point3 eye = new geom.Point3(position);
			eye.y += view.getViewDistance();
			view.moveView(eye, new geom.Vector3(0, 0, -1), position, null, true, true);
			if (!focused[0])
				focused[0] = device.requestFocusInWindow();
		}, true);
		if (select)
			notifyChanged(record);
	}

	/** Redraws the window of the workspace. */
	public void refresh() {
		javax.swing.JFrame frame = getFrame();
		if (frame != null)
			frame.repaint();
	}

	private static final List<java.util.function.Consumer<Workspace3>> settingsListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Has the listener (named by the text) apply the workspace's settings: now, when a workspace exists, and on each change. */
	public static void addListener(java.util.function.Consumer<Workspace3> listener, LocalizedText name) {
		settingsListeners.add(listener);
		Workspace3 workspace = current();
		if (workspace != null)
			listener.accept(workspace);
	}

	/** @return the size of drawn points, from the setting {@code pointSize} (1 when not set) */
	public float getPointSize() {
		return (float) settings.getDouble("pointSize", 1);
	}

	/** Tells the views of the workspace that can bring themselves up to date that something changed. */
	public void notifyChanged(Object source) {
		for (java.util.function.Consumer<Workspace3> listener : settingsListeners)
			listener.accept(this);
		List<Object> listeners;
		synchronized (this) {
			listeners = new ArrayList<Object>(views);
		}
		for (Object view : listeners) {
			if (view instanceof Refreshable && view != source)
				((Refreshable) view).refresh();
		}
	}

	/** Shows a message to the user; a plain workspace writes it to the log. */
	public void showMessage(Messages message, Messages details, MessageLevel level, javax.swing.Icon icon) {
		Log.logger.info("{}: {}", message, details);
	}

	/** Shows a message to the user (see {@link #showMessage}). */
	public void displayMessage(Messages message, Messages details, MessageLevel level, javax.swing.Icon icon) {
		showMessage(message, details, level, icon);
	}

	/** Shows a report to the user: its title, a text and its lines; a plain workspace writes them to the log. */
	public void showReport(Messages title, Messages text, List<String> lines) {
		Log.logger.info("{}: {}", title, text);
		for (String line : lines)
			Log.logger.info("  {}", line);
	}

	/** Asks a yes/no question; a plain workspace can't ask and answers no. */
	public boolean answerMatches(Messages message, Messages details, MessageLevel level) {
		return false;
	}

	/** Prepares the environment the workspace runs in. @return whether it can run */
	public boolean configureEnvironment() {
		return true;
	}

	/**
	 * @return the data source the run works on, chosen after the command-line options; a plain workspace
	 *         opens none
	 */
	public DataSource openSource(java.util.Map<String, String> options, Settings settings, ProfileRegistry registry) {
		return null;
	}

	/** Runs the workspace on the source. @return how the run ended; a plain workspace can't run */
	public ExitCode launch(Settings settings, DataSource source, java.util.Map<String, String> options) {
		return ExitCode.FAILED;
	}

	/** @return whether images too wide for the memory at hand (UHD) may be imported; a plain workspace takes none */
	public boolean isUhdAllowed() {
		return false;
	}

	private final java.util.Set<ImportSource> activeSources = java.util.EnumSet.noneOf(ImportSource.class);

	/** Makes the source of imports one of the workspace's active sources. */
	public synchronized void activate(ImportSource source) {
		activeSources.add(source);
	}

	/** Drops the source from the workspace's active sources. */
	public synchronized void deactivate(ImportSource source) {
		activeSources.remove(source);
	}

	/** @return whether the workspace runs the editor; a plain workspace does not */
	public boolean isEditorEnabled() {
		return false;
	}

	/** Shows the state of the program anew in all its views (after the licence changed). */
	public void update() {
		updateAll(view -> {
		}, true);
	}

	/** whether the program plays voice and effect sounds: neither is built in */
	public static boolean voiceSupported;
	public static boolean effectsSupported;
}
