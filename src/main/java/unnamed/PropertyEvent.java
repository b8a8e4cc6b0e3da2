package unnamed;

/** A change of the value of a property. */
public class PropertyEvent {

	private final PropertyModel source;
	private final Object oldValue;
	private final Object newValue;

	public PropertyEvent(PropertyModel source, Object oldValue, Object newValue) {
		this.source = source;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/** @return the property that changed */
	public PropertyModel getSource() {
		return source;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
