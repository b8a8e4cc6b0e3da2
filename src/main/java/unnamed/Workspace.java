package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The publishing workspace: the patch (demo) settings of each demo mode, the image size the published scene is
 * made from, and the sample items the patches are made of, each with its level.
 */
public class Workspace {

	private static Workspace instance;

	/** Whether the workspace can't be changed: then the brightness of a patch stays as it is. */
	public static boolean readOnly;

	private final Map<DemoMode, Shadow> patches = new EnumMap<>(DemoMode.class);
	private final Map<Object, Float> items = new LinkedHashMap<>();
	private Preset source = Preset.ORIG;
	private boolean dirty;
	private boolean locked;

	/** @return the shared workspace; made at the first call */
	public static synchronized Workspace getInstance() {
		if (instance == null)
			instance = new Workspace();
		return instance;
	}

	/** @return the image size the published scene is made from */
	public synchronized Preset getSource() {
		return source;
	}

	/** @return a description of the image size, null for none */
	public static String describe(Preset source) {
		return source == null ? null : source.name();
	}

	/** @return a copy of the stored patch settings of the mode; its default settings when none are stored */
	public synchronized Shadow resolve(DemoMode mode) {
		Shadow stored = patches.get(mode);
		return stored == null ? new Shadow(mode) : new Shadow(stored);
	}

	/**
	 * Keeps a copy of the patch settings under their mode.
	 *
	 * @param trackEdit count it as a change that is not committed yet
	 */
	public synchronized void storeSettings(Shadow settings, boolean trackEdit) {
		patches.put(settings.getMode(), new Shadow(settings));
		if (trackEdit)
			dirty = true;
	}

	/** Drops all stored patch settings: every mode goes back to its defaults. */
	public synchronized void clearPatch() {
		patches.clear();
		dirty = true;
	}

	/** Takes the changes over: nothing is left uncommitted. */
	public synchronized void commit() {
		dirty = false;
	}

	/** @return whether there are changes that are not committed */
	public synchronized boolean isDirty() {
		return dirty;
	}

	/** @return whether the workspace is locked while it publishes */
	public synchronized boolean isLocked() {
		return locked;
	}

	private final DemoMode patchDefaults = DemoMode.DEMO_PATCH;

	/** @return what keeps the workspace's patch defaults: the workspace itself */
	public Workspace getController() {
		return this;
	}

	/** @return the demo mode whose patch settings are edited by default */
	public synchronized DemoMode getPatchDefaults() {
		return patchDefaults;
	}

	/** @return whether the workspace can be changed: not while it is locked */
	public synchronized boolean isEnabled() {
		return !locked;
	}

	private int selectedIndex = -1;
	private Object selectedItem;

	/**
	 * Selects an item of the workspace.
	 *
	 * @param index the item's place, -1 with a null item to clear the selection
	 */
	public synchronized void select(int index, Object item) {
		selectedIndex = index;
		selectedItem = item;
	}

	/** @return the place of the selected item, -1 while nothing is selected */
	public synchronized int getSelectedIndex() {
		return selectedIndex;
	}

	/** Adds a sample item with its level. */
	public synchronized void addItem(Object item, float level) {
		items.put(item, level);
	}

	/**
	 * @param filter the kind of items wanted, null for all
	 * @param minimum the lowest level an item may have
	 * @return the items of at least the level that the filter takes, in the order they were added
	 */
	public synchronized List<Object> findItems(Class<?> filter, float minimum) {
		List<Object> found = new ArrayList<>();
		for (Map.Entry<Object, Float> item : items.entrySet()) {
			if (item.getValue() >= minimum && (filter == null || filter.isInstance(item.getKey())))
				found.add(item.getKey());
		}
		return found;
	}
}
