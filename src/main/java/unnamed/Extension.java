package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface Extension {
	
	public LineCheckState getCategory();
	public boolean isHidden();
	public String getKey();
    public int getNumber();
	Map<String, EventListener> getListeners();

	/** @return this key as the given type, or null when it is not one */
	default <T> T unwrap(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	/** @return what the key's value is, or null when it is not described */
	default KeyDescriptor getDescriptor() {
		return null;
	}

	/** Sets the named attribute (metadata) of the component to the value. */
	static void setAttribute(ActiveComponent component, String attribute, String value) {
		component.setAttribute(attribute, value);
	}
}
