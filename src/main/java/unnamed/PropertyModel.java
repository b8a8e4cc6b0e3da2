package unnamed;

/**
 * A property that a {@link PropertyEditor} edits: its key, the kind of its value, the value, its tooltip and the
 * rules of whether it may be edited. Tells its listeners when its value changes.
 */
public class PropertyModel {

	private Extension key;
	private PropertyType type;
	private Object value;
	private String toolTip = "";
	private AvailabilityRules availabilityRules = AvailabilityRules.ALWAYS;
	private final java.util.List<java.util.function.Consumer<PropertyEvent>> listeners =
			new java.util.concurrent.CopyOnWriteArrayList<>();

	public PropertyModel() {
	}

	public PropertyModel(Extension key, PropertyType type, Object value) {
		this.key = key;
		this.type = type;
		this.value = value;
	}

	public Extension getKey() {
		return key;
	}

	public PropertyType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	/** Sets the value and tells the listeners when it changed. */
	public void setValue(Object value) {
		Object old = this.value;
		this.value = value;
		if (!java.util.Objects.equals(old, value)) {
			PropertyEvent event = new PropertyEvent(this, old, value);
			for (java.util.function.Consumer<PropertyEvent> listener : listeners)
				listener.accept(event);
		}
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip == null ? "" : toolTip;
	}

	public AvailabilityRules getAvailabilityRules() {
		return availabilityRules;
	}

	public void setAvailabilityRules(AvailabilityRules rules) {
		this.availabilityRules = rules == null ? AvailabilityRules.ALWAYS : rules;
	}

	public void addListener(java.util.function.Consumer<PropertyEvent> listener) {
		listeners.add(listener);
	}

	public void removeListener(java.util.function.Consumer<PropertyEvent> listener) {
		listeners.remove(listener);
	}
}
