package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/** The properties of a box shape ({@link Cuboid}) that its property table shows and edits. */
public enum CuboidProperty implements Extension {
	/** the three lengths, as a vector (u, v, w) */
	DIMENSIONS,
	/** the centre and the three lengths, as a list of six floats */
	CENTER_AND_DIMS,
	LENGTH_U,
	LENGTH_V,
	LENGTH_W,
	/** the area of the face spanned by u and v */
	AREAUV,
	VOLUME;

	@Override
	public LineCheckState getCategory() {
		return null;
	}

	@Override
	public boolean isHidden() {
		return this == DIMENSIONS || this == CENTER_AND_DIMS;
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
