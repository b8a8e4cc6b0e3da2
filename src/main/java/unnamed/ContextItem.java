package unnamed;

import java.awt.datatransfer.DataFlavor;

/** The item that is dragged from a tree to a view: the filter it carries, if any. */
public class ContextItem {

	/** The data flavor under which a dragged item is handed over within the program. */
	public static final DataFlavor FLAVOR = new DataFlavor(ContextItem.class, "ContextItem");

	private final Filter filter;

	public ContextItem(Filter filter) {
		this.filter = filter;
	}

	/** @return whether the item carries something that can be dropped */
	public boolean isValid() {
		return filter != null;
	}

	public Filter getFilter() {
		return filter;
	}
}
