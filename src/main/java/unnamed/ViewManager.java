package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the 3D views of a window: the views in the order they were made, the settings dialog that they open and
 * which of them is active; the window's tool bar works on them through it.
 */
public class ViewManager {

	private static final Map<AppHost, ViewManager> managers = new WeakHashMap<>();

	/** A control array of the callers; null while nothing sets it. */
	private static int[] guard;

	private final AppHost host;
	private final List<ViewDockable> views = new ArrayList<>();
	private SettingsDialog5 settingsDialog;

	private ViewManager(AppHost host) {
		this.host = host;
	}

	/** @return the manager of the views of the host's window */
	public static synchronized ViewManager forHost(AppHost host) {
		return managers.computeIfAbsent(host, ViewManager::new);
	}

	public int[] getGuard() {
		return guard;
	}

	/** Keeps a view of the window. */
	public synchronized void addView(ViewDockable view) {
		views.add(view);
	}

	/** @return the view of the window made at the place (0 for the first) */
	public synchronized ViewDockable getView(int index) {
		return views.get(index);
	}

	/** @return the view the tool bar shows and hides: the first one, null while there is none */
	public synchronized ViewDockable getPanel() {
		return views.isEmpty() ? null : views.get(0);
	}

	/** Makes the view the active one; none for null. */
	public void activate(ViewDockable view) {
		if (view != null)
			view.activate();
	}

	/** @return the settings dialog of the window's views, made at the first call */
	public synchronized SettingsDialog5 getSettingsDialog() {
		if (settingsDialog == null)
			settingsDialog = new SettingsDialog5(host.getFrame(), host);
		return settingsDialog;
	}

	/** Notes that the view became active or stopped being so. */
	public synchronized void setDockableActive(BaseDockable dockable, boolean isActive) {
		if (isActive)
			DockHelper.setActive(dockable);
		else if (DockHelper.getActive() == dockable)
			DockHelper.setActive(null);
	}

	/** @return the application instance whose views these are */
	public AppContext2 getDock() {
		return host.getContext();
	}

	/** Shows the window's contents anew. */
	public void refresh() {
		host.getMainView().refresh();
	}

	/** @return the folder of the open project, which the views show; null while none is open */
	public File getTarget() {
		ProjectInfo project = AppContext.getInstance().getProject();
		return project == null || project.getPath() == null ? null : project.getPath().toFile();
	}

	/** Switches the create mode (new items are created of the class chosen) on or off. */
	public void setMode(boolean create) {
		host.getContext().perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, create);
	}
}
