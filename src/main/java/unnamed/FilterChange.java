package unnamed;

/** A change of the filter of a filter panel: the named values it carries, the filter among them. */
public class FilterChange {

	private final PropertyMap values;

	/** @param values the values of the change; null when the filter was cleared */
	public FilterChange(PropertyMap values) {
		this.values = values;
	}

	/** @return the filter the change carries (the first filter element among its values), or null for none */
	public FilterElement getElement() {
		if (values == null)
			return null;
		for (Object value : values.values()) {
			if (value instanceof FilterElement)
				return (FilterElement) value;
		}
		return null;
	}
}
