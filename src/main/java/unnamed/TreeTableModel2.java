package unnamed;

import java.util.List;

import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The model of the image pair tree table: pair nodes show the main columns, image nodes the sub
 * columns; a pair's values are its label, base name and whether it has points.
 */
public class TreeTableModel2 extends AbstractTreeTableModel {
	private final List<String> mainColumns;
	private final List<String> subColumns;

	/** counts the trees built for the model in the background (see {@link AsyncLoader}) */
	final java.util.concurrent.atomic.AtomicInteger counter = new java.util.concurrent.atomic.AtomicInteger();

	public TreeTableModel2(ContextBuilder root, List<String> mainColumns, List<String> subColumns) {
		super(root);
		this.mainColumns = mainColumns;
		this.subColumns = subColumns;
	}

	/** A model whose columns have one name each. */
	public TreeTableModel2(ContextBuilder root, String[] columns) {
		this(root, java.util.Arrays.asList(columns), null);
	}

	/** @return the names of the main columns */
	public String[] getNames() {
		return mainColumns.toArray(new String[0]);
	}

	/** Shows the tree of the node in place of the one shown. */
	public void setRoot(ContextBuilder newRoot) {
		this.root = newRoot;
		modelSupport.fireNewRoot();
	}

	@Override
	public int getColumnCount() {
		return mainColumns.size();
	}

	@Override
	public String getColumnName(int column) {
		if (subColumns == null)
			return mainColumns.get(column);
		return mainColumns.get(column) + " / " + subColumns.get(column);
	}

	@Override
	public Object getValueAt(Object node, int column) {
		Object value = ((ContextBuilder) node).getValue();
		if (value instanceof AngleMath) {
			AngleMath pair = (AngleMath) value;
			switch (column) {
			case 0:
				return pair.label;
			case 1:
				return pair.baseName;
			default:
				return pair.hasPoints;
			}
		}
		return column == 0 ? value : null;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((ContextBuilder) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((ContextBuilder) parent).getChildren().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((ContextBuilder) parent).getChildren().indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((ContextBuilder) node).getChildren().isEmpty();
	}

	/**
	 * Builds a copy of the tree under the root, to be loaded elsewhere: all of it, or with
	 * {@link SelectionOptions#SELECTED} the nodes selected in the selection model with their subtrees and the
	 * nodes on their paths.
	 *
	 * @param required whether a selection is needed: when none is made, nothing is built
	 * @return the copy, or null when nothing is built
	 */
	public ContextBuilder buildContext(Object root, SelectionOptions options, TreeSelectionModel selection,
			boolean required) {
		java.util.Set<Object> selected = new java.util.HashSet<>();
		javax.swing.tree.TreePath[] paths = selection == null ? null : selection.getSelectionPaths();
		if (paths != null)
			for (javax.swing.tree.TreePath path : paths)
				selected.add(path.getLastPathComponent());
		if (!(root instanceof ContextBuilder) || (required && selected.isEmpty()))
			return null;
		ContextBuilder copy = copyTree((ContextBuilder) root, selected, options != SelectionOptions.SELECTED);
		return copy != null ? copy : new ContextBuilder(((ContextBuilder) root).getValue());
	}

	private static ContextBuilder copyTree(ContextBuilder node, java.util.Set<Object> selected, boolean all) {
		boolean whole = all || selected.contains(node);
		ContextBuilder copy = new ContextBuilder(node.getValue());
		for (ContextBuilder child : node.getChildren()) {
			ContextBuilder childCopy = copyTree(child, selected, whole);
			if (childCopy != null)
				copy.addTree(childCopy);
		}
		return whole || !copy.getChildren().isEmpty() ? copy : null;
	}
}
