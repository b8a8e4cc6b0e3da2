package unnamed;

import java.util.List;

/**
 * The model of a tree table of the main window: a tree of one of the project's lists (a node per element,
 * below a root), built anew from the project each time it is asked for. Told that the project changed, it
 * shows the new tree in its table.
 */
public abstract class ProjectTreeModel implements ActivityModelAdapter {

	protected final Project2 project;
	private BasePanel table;

	protected ProjectTreeModel(Project2 project) {
		this.project = project;
	}

	/** @return the elements of the project the tree shows */
	protected abstract List<?> getElements();

	/** @return the tree of the elements: a child of the root per element */
	public ContextBuilder getTreeRoot() {
		ContextBuilder tree = new ContextBuilder();
		tree.addItem(new ContextItem(null));
		for (Object element : getElements())
			tree.add(element instanceof NodeValue ? new ContextItem(element) : element);
		return tree;
	}

	/** Sets the table that shows the tree. */
	public void setTable(BasePanel table) {
		this.table = table;
	}

	@Override
	public void modelChanged(ChangeContext context) {
		if (table != null && !table.isReadOnly())
			table.updateTree(getTreeRoot(), true, false);
	}
}
