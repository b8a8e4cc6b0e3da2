package unnamed;

import java.util.EventObject;

/** Tells that the data at a path changed. */
public class PathEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public PathEvent(Object source) {
		super(source);
	}
}
