package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/** The properties of a circular measure that its property table shows: its centre, diameter and axes. */
public enum PropertyKey implements Extension {
	CENTER_X,
	CENTER_Y,
	CENTER_Z,
	DIAMETER,
	/** the x axis of the circle's frame, by component */
	DIR_X_X,
	DIR_X_Y,
	DIR_X_Z,
	/** the y axis of the circle's frame, by component */
	DIR_Y_X,
	DIR_Y_Y,
	DIR_Y_Z,
	/** the z axis (the normal) of the circle's frame, by component */
	DIR_Z_X,
	DIR_Z_Y,
	DIR_Z_Z;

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
