package unnamed;

import java.awt.datatransfer.DataFlavor;

/**
 * The item of a tree node: the value it shows, if any; dragged from a tree to a view, the filter it carries,
 * if any.
 */
public class ContextItem {

	/** The data flavor under which a dragged item is handed over within the program. */
	public static final DataFlavor FLAVOR = new DataFlavor(ContextItem.class, "ContextItem");

	private final Filter filter;
	private final NodeValue value;

	public ContextItem(Filter filter) {
		this.filter = filter;
		this.value = filter instanceof NodeValue ? (NodeValue) filter : null;
	}

	/** The item of a node that shows the value (a {@link NodeValue}; a {@link Filter} is carried as such). */
	public ContextItem(Object value) {
		this.filter = value instanceof Filter ? (Filter) value : null;
		this.value = value instanceof NodeValue ? (NodeValue) value : null;
	}

	/** @return the value the node shows, or null */
	public NodeValue getValue() {
		return value;
	}

	/** @return the text of the value the node shows ("" for none) */
	@Override
	public String toString() {
		return value != null ? value.toString() : "";
	}

	/** @return whether the item carries something that can be dropped */
	public boolean isValid() {
		return filter != null;
	}

	public Filter getFilter() {
		return filter;
	}
}
