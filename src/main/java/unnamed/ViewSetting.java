package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/** The keys of the 3D view's debug settings (see {@link ViewOptionsPlugin}). */
public enum ViewSetting implements Key {
	METHOD, WALK_METHOD, OLD_SORT, RANGE_START, RANGE_END, OVERLAP, INFLATE, GO_BEHIND, BY_TAN, MAX_POINTS,
	HISTO_POINTS, HISTO_SPIKES, HISTO, FREEZE_UPDATE, SHOW_FRUSTUM, SHOW_BB, COLORIZE_NODES, PERF;

	/** @return the setting of the key (one of these or one under the same name), null for none */
	public static ViewSetting fromKey(Key key) {
		if (key instanceof ViewSetting)
			return (ViewSetting) key;
		for (ViewSetting setting : values())
			if (key != null && setting.getKey().equals(key.getKey()))
				return setting;
		return null;
	}

	@Override
	public LineCheckState getCategory() {
		return null;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public String getKey() {
		return name();
	}

	@Override
	public int getNumber() {
		return ordinal();
	}

	@Override
	public Map<String, EventListener> getListeners() {
		return new HashMap<String, EventListener>();
	}
}
