package unnamed;

import java.util.EventObject;

/** What a {@link Listener2} is told about: the thing that was opened, closed, saved, changed or cancelled. */
public class Event5 extends EventObject {

	private static final long serialVersionUID = 1L;

	public Event5(Object source) {
		super(source);
	}
}
