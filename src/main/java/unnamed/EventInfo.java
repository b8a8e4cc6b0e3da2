package unnamed;

/** An event that a transformable fires to its listeners: its type, source and data. */
public class EventInfo {

	private final EventType type;
	private Object source;
	private final PropertyMap data;
	private boolean propagate = true;

	public EventInfo(EventType type, Object source) {
		this(type, source, new PropertyMap());
	}

	public EventInfo(EventType type, Object source, PropertyMap data) {
		this.type = type;
		this.source = source;
		this.data = data;
	}

	public EventType getType() {
		return type;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	/** Readies the event to be handed to the listeners: it goes to all of them until one stops it. */
	public void prepare() {
		propagate = true;
	}

	/** Keeps the event from the listeners after the one handling it. */
	public void stopPropagation() {
		propagate = false;
	}

	/** @return whether the event goes on to the next listener */
	public boolean shouldPropagate() {
		return propagate;
	}
}
