package unnamed;

import java.util.List;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The model of the image pair tree table: pair nodes show the main columns, image nodes the sub
 * columns; a pair's values are its label, base name and whether it has points.
 */
public class TreeTableModel2 extends AbstractTreeTableModel {
	private final List<String> mainColumns;
	private final List<String> subColumns;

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
}
