package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

/** The scene groups that the items of the scene are drawn in, per 3D view. */
public final class SceneGroups {

	private static final Map<View3D, Map<Item, SceneGroup>> groups = new WeakHashMap<>();

	private SceneGroups() {
	}

	/** Keeps the group the item is drawn in in the view. */
	public static synchronized void register(Item item, View3D view, SceneGroup group) {
		groups.computeIfAbsent(view, v -> new WeakHashMap<>()).put(item, group);
	}

	/** @return the group the item is drawn in in the view, or null when it is drawn in none */
	public static synchronized SceneGroup find(Item item, View3D view) {
		Map<Item, SceneGroup> ofView = groups.get(view);
		return ofView == null ? null : ofView.get(item);
	}
}
