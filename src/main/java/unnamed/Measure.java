package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/** The measures of an extruded shape that its property table shows. */
public enum Measure implements Extension {
	/** the height the base is extruded by */
	HEIGHT,
	/** the area of the whole surface */
	AREA,
	/** the area of the base */
	AREAUV,
	VOLUME;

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
