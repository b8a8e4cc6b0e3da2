package unnamed;

/** An event of a view, as its listeners are told of it. */
public class EventRecord {

	private final EventType type;

	public EventRecord(EventType type) {
		this.type = type;
	}

	/** @return what happened */
	public EventType type() {
		return type;
	}

	@Override
	public String toString() {
		return type.name();
	}
}
