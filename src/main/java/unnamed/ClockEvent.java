package unnamed;

import java.util.EventObject;

/** An event of a clock that a {@link ClockListener} is told of. */
public class ClockEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ClockEvent(Object source) {
		super(source);
	}
}
