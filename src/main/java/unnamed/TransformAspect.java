package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/** The properties that every 3D component has from its placement in the scene. */
public enum TransformAspect implements Extension {
	/** the transform of the component: a {@link geom.Matrix4} */
	MATRIX;

	@Override
	public LineCheckState getCategory() {
		return null;
	}

	@Override
	public boolean isHidden() {
		return true;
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
