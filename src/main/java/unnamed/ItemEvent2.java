package unnamed;

import java.util.EventObject;

/** A change to the items of a list or to one of them (see {@link ItemListener2}). */
public class ItemEvent2 extends EventObject {

	private static final long serialVersionUID = 1L;

	/** the values the event carries, by name */
	private final java.util.Map<String, Object> values = new java.util.HashMap<String, Object>();

	public ItemEvent2(Object source) {
		super(source);
	}

	/** An event that carries the values. */
	public ItemEvent2(Object source, java.util.Map<String, ?> values) {
		super(source);
		this.values.putAll(values);
	}

	/** @return the named value of the event; null when it carries none of the name */
	public Object getValue(String name) {
		return values.get(name);
	}
}
