package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/** The switches of how an item takes part in the work on the scene (see {@link ModeFlag}). */
public enum ProfileValueFlag implements Key {
	/** the item's part alone is worked on */
	ISOLATE,
	/** the item's part is left out */
	EXCLUDE,
	/** the item makes no difference */
	IGNORE;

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
