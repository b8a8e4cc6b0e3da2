package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * A tree table of a model's tree (built of {@link ContextBuilder} nodes): it shows the tree anew when the model
 * changes, keeps the selected path and node, selects the row that is right-clicked, and shows only the rows
 * that pass the filter of a filter panel (with the rows above them).
 */
public abstract class BasePanel extends JXTreeTable
		implements TreeSelectionListener, MouseListener, KeyListener, ChangeListener2 {

	private static final long serialVersionUID = 1L;

	/** the selected path, null for none */
	protected TreePath selectedPath;
	/** the node of the selected path, null for none */
	protected TreePathNode selectedNode;

	private final TreeTableModel2 treeModel;
	/** the whole tree last shown */
	private ContextBuilder context;
	/** the filter in force, null for none */
	private FilterElement filter;

	/**
	 * @param treeModel      the model of the tree table
	 * @param config         the settings of the table
	 * @param showGrid       whether the grid lines are shown
	 * @param autoResizeMode how the columns are resized (a JTable AUTO_RESIZE mode)
	 * @param columnTypes    the types of the columns by name
	 * @param columnDefaults the default values of the columns by name
	 * @param renderers      the renderers of the columns
	 * @param extra          further settings
	 */
	public BasePanel(TreeTableModel2 treeModel, PropertyMap config, boolean showGrid, int autoResizeMode,
			PropertyMap columnTypes, PropertyMap columnDefaults, ArrayList<PropertyMap> renderers, PropertyMap extra) {
		this(treeModel, null, 0);
		setShowGrid(showGrid);
		setAutoResizeMode(autoResizeMode);
	}

	/**
	 * @param treeModel the model of the tree table
	 * @param renderer  the renderer of the tree column, null for the default one
	 * @param rowHeight the height of the rows, 0 for the default one
	 */
	public BasePanel(TreeTableModel2 treeModel, TreeCellRenderer renderer, int rowHeight) {
		super(treeModel);
		this.treeModel = treeModel;
		if (treeModel.getRoot() instanceof ContextBuilder)
			this.context = (ContextBuilder) treeModel.getRoot();
		if (renderer != null)
			setTreeCellRenderer(renderer);
		if (rowHeight > 0)
			setRowHeight(rowHeight);
		addTreeSelectionListener(this);
		addMouseListener(this);
		addKeyListener(this);
	}

	/** Shows the wait cursor over the tree while busy. */
	protected void setBusy(boolean busy) {
		setCursor(busy ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
	}

	/** Turns the read-only mode on or off: in it, the tree is not updated. */
	public abstract void setReadOnly(boolean readOnly);

	public abstract boolean isReadOnly();

	/** Brings the application's view up to date after the tree changed. */
	protected abstract void releaseResources();

	/** @return the task run once the tree was shown anew */
	protected abstract Runnable createIdleTask();

	/**
	 * Shows the tree anew (only the rows that pass the filter in force).
	 *
	 * @param tree       the model's tree
	 * @param expand     whether all rows are expanded
	 * @param refreshApp whether the application's view is brought up to date
	 */
	public void updateTree(ContextBuilder tree, boolean expand, boolean refreshApp) {
		this.context = tree;
		treeModel.setRoot(filter == null || tree == null ? tree : filtered(tree));
		if (expand)
			expandAll();
		if (refreshApp)
			releaseResources();
		SwingUtilities.invokeLater(createIdleTask());
	}

	/** @return a copy of the node with the children that pass the filter or have a descendant that does */
	private ContextBuilder filtered(ContextBuilder node) {
		ContextBuilder copy = new ContextBuilder(node.getValue());
		for (ContextBuilder child : node.getChildren()) {
			ContextBuilder kept = filtered(child);
			if (!kept.getChildren().isEmpty() || passes(child))
				copy.addTree(kept);
		}
		return copy;
	}

	private boolean passes(ContextBuilder node) {
		List<String> names = Arrays.asList(treeModel.getNames());
		return filter.matches(field -> {
			int column = names.indexOf(field);
			return column < 0 ? null : treeModel.getValueAt(node, column);
		});
	}

	/** Shows only the rows that pass the filter the change carries. */
	@Override
	public void onChanged(FilterChange change) {
		filter = change == null ? null : change.getElement();
		updateTree(context, true, false);
	}

	/** Shows all rows again. */
	@Override
	public void onCleared(FilterChange change) {
		filter = null;
		updateTree(context, true, false);
	}

	/** Selects the row that is right-clicked, so that its menu is about it. */
	@Override
	public void mousePressed(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		if (row >= 0 && SwingUtilities.isRightMouseButton(e))
			setRowSelectionInterval(row, row);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
