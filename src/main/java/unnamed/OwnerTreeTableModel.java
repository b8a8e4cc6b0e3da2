package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** The model of the owner-assignment tree table: a column with the items' names and one with their check boxes. */
public class OwnerTreeTableModel extends AbstractTreeTableModel {

	public OwnerTreeTableModel(TreeTableNode root) {
		super(root);
	}

	@Override
	public TreeTableNode getRoot() {
		return (TreeTableNode) super.getRoot();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 1 ? Boolean.class : super.getColumnClass(column);
	}

	@Override
	public Object getValueAt(Object node, int column) {
		TreeTableNode n = (TreeTableNode) node;
		return column == 1 ? Boolean.valueOf(n.isChecked()) : n.toString();
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		return column == 1;
	}

	@Override
	public void setValueAt(Object value, Object node, int column) {
		if (column == 1 && value instanceof Boolean)
			((TreeTableNode) node).setChecked((Boolean) value);
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((TreeTableNode) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((TreeTableNode) parent).getChildren().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((TreeTableNode) parent).getChildren().indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((TreeTableNode) node).isLeaf();
	}
}
