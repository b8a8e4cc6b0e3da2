package unnamed;

import java.awt.event.ActionEvent;

/** An action event that a task fires on behalf of another object: the event's source and the object it acts for. */
public class CacheEntry extends ActionEvent {

	private static final long serialVersionUID = 1L;

	/** the object the event is fired for */
	private final transient Object origin;

	public CacheEntry(Object source, Object origin, int id, String command) {
		super(source, id, command);
		this.origin = origin;
	}
}
