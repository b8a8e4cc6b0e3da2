package unnamed;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import bibliothek.gui.Dockable;

/**
 * One running application instance: its life-cycle state and the root dockable of its window.
 * Every instance created is known, so that changes of the look and feel reach all open windows.
 */
public class AppContext2 {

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

	private void update(String key, double value, boolean save) {
		properties.put(key, value);
		if (save)
			properties.put(key + ".default", value);
	}

	/** @return the root dockable of the instance's window */
	public Dockable getRoot() {
		return root;
	}
}
