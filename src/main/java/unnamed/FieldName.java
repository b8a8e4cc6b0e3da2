package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/** The fields of a polygon shape that its property table shows besides its measures. */
public enum FieldName implements Extension {
	/** the number of corners */
	NUM_POINTS,
	/** the table of the corners */
	VERTEX_TABLE;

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
