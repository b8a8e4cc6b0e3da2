package unnamed;

/** The view of a document's items: their tree (as a context tree), whether they may be edited, who hears of a selection. */
public class ItemView {

	private final Persistence persistence;
	private boolean editable;
	private Object selectionListener;

	public ItemView(Persistence persistence) {
		this.persistence = persistence;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	/** @return the tree of the items: the store's root item, its children below it */
	public ContextBuilder getContextBuilder() {
		ContextBuilder root = new ContextBuilder(persistence.getRoot());
		addChildren(root, persistence.getRoot());
		return root;
	}

	private static void addChildren(ContextBuilder node, Item item) {
		if (item == null)
			return;
		for (int i = 0; i < item.getChildCount(); i++) {
			Item child = item.getChild(i);
			addChildren(node.add(child), child);
		}
	}

	/** Sets who hears of the selection of items; null for none. */
	public void setSelectionListener(Object listener) {
		this.selectionListener = listener;
	}
}
