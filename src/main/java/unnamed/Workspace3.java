package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The application workspace: keeps the key handlers of the open windows.
 */
public class Workspace3 {

	private static Workspace3 instance;

	private final List<KeyHandler> keyHandlers = new ArrayList<KeyHandler>();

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

	/** Hands every workspace there is to the action: the shared one, once it was made. */
	public static void forEachWorkspace(java.util.function.Consumer<Workspace3> action) {
		Workspace3 workspace = current();
		if (workspace != null)
			action.accept(workspace);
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
	}

	/**
	 * Removes a key handler
	 */
	public synchronized void unregisterKeyHandler(KeyHandler handler) {
		keyHandlers.remove(handler);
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

	/** Keeps a view component of the workspace. */
	public void addComponent(javax.swing.JComponent component) {
		addListener(component);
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

	/** Redraws the window of the workspace. */
	public void refresh() {
		javax.swing.JFrame frame = getFrame();
		if (frame != null)
			frame.repaint();
	}

	/** Tells the views of the workspace that can bring themselves up to date that something changed. */
	public void notifyChanged(Object source) {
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

	/** @return whether the workspace runs the editor; a plain workspace does not */
	public boolean isEditorEnabled() {
		return false;
	}
}
