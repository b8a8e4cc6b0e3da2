package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

public class ResultTable extends JXTable implements KeyListener, MouseListener, ChangeListener2 {
	
	public ActiveComponent controller = null;
	
	private final DefaultTableModel defaultModel = new DefaultTableModel();
	
	
	@SuppressWarnings("rawtypes")
	@Override
	public Class getColumnClass(int col) {
		Class clazz = null;
		try {
			clazz = this.getValueAt(0, col).getClass();
		} catch (Exception e) {
			Log.logger.error(Log.format(e));
		}
		return clazz;
	}
	
	public ResultTable() {
		setModel(defaultModel);
	}
	
	/** what the table shows the results of (the item view or map controller that made it) */
	private Object owner;
	/** the results as a tree; the table shows its nodes one row each, all expanded */
	private TreeTableModel2 treeModel;
	private PropertyMap properties;
	private boolean shadowed;
	private int shadowSize;
	private PropertyMap lineStyles;
	private PropertyMap defaultStyles;
	@SuppressWarnings("rawtypes")
	private java.util.ArrayList styles;
	private PropertyMap colors;
	private PropertyMap options;

	/**
	 * A table of the results of the tree model, one row per node.
	 *
	 * @param owner what the table shows the results of
	 * @param properties the settings the table was made with
	 * @param shadowed whether rows are shaded
	 * @param shadowSize how many rows a shade takes
	 */
	@SuppressWarnings("rawtypes")
	public ResultTable(Object owner, TreeTableModel2 treeModel, PropertyMap properties, boolean shadowed, int shadowSize,
			PropertyMap lineStyles, PropertyMap defaultStyles, java.util.ArrayList styles, PropertyMap colors) {
		this();
		this.owner = owner;
		this.treeModel = treeModel;
		this.properties = properties;
		this.shadowed = shadowed;
		this.shadowSize = shadowSize;
		this.lineStyles = lineStyles;
		this.defaultStyles = defaultStyles;
		this.styles = styles;
		this.colors = colors;
		setColumnHeaders(treeModel.getNames());
		expandAll();
	}

	/** Sets the widths of the columns, by column name; columns not named keep theirs. */
	public void setColumnLayout(PropertyMap layout) {
		if (layout == null)
			return;
		for (int i = 0; i < getColumnCount(); i++) {
			Object width = layout.get(getColumnName(i));
			if (width instanceof Number)
				getColumnModel().getColumn(i).setPreferredWidth(((Number) width).intValue());
		}
	}

	public Object getOwner() {
		return owner;
	}

	/** Sets the options of the host the table shows the results for. */
	public void setOptions(PropertyMap options) {
		this.options = options;
	}

	/** Shows every node of the tree model (below the root) as a row, parents before their children. */
	public void expandAll() {
		if (treeModel == null)
			return;
		defaultModel.setRowCount(0);
		Object root = treeModel.getRoot();
		if (root != null)
			addRows(root);
	}

	private void addRows(Object parent) {
		for (int i = 0; i < treeModel.getChildCount(parent); i++) {
			Object node = treeModel.getChild(parent, i);
			Object[] row = new Object[treeModel.getColumnCount()];
			for (int c = 0; c < row.length; c++)
				row[c] = treeModel.getValueAt(node, c);
			defaultModel.addRow(row);
			addRows(node);
		}
	}

	/** Shows only the rows that the filter of the change lets through (by column name). */
	@Override
	public void onChanged(FilterChange change) {
		final FilterElement filter = change == null ? null : change.getElement();
		if (filter == null) {
			onCleared(change);
			return;
		}
		setRowFilter(new javax.swing.RowFilter<TableModel, Integer>() {
			@Override
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				TableModel model = entry.getModel();
				return filter.matches(name -> {
					int column = defaultModel.findColumn(name);
					return column < 0 ? null : model.getValueAt(entry.getIdentifier(), column);
				});
			}
		});
	}

	@Override
	public void onCleared(FilterChange change) {
		setRowFilter(null);
	}

	private final java.util.Set<Object> foundNames = new java.util.HashSet<>();
	private final java.util.Set<Object> missingNames = new java.util.HashSet<>();

	/**
	 * Shows the results of a scan: the rows whose first cell names a found item turn green, those of a missing
	 * one red; the extra names are logged.
	 */
	public void update(java.util.List<String> found, java.util.List<String> missing, java.util.List<String> extra) {
		javax.swing.SwingUtilities.invokeLater(() -> {
			foundNames.clear();
			foundNames.addAll(found);
			missingNames.clear();
			missingNames.addAll(missing);
			repaint();
		});
		if (!extra.isEmpty())
			Log.logger.info(extra.size() + " extra: " + String.join(", ", extra));
	}

	@Override
	public java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
		java.awt.Component c = super.prepareRenderer(renderer, row, column);
		if (!isRowSelected(row) && (!foundNames.isEmpty() || !missingNames.isEmpty())) {
			Object name = String.valueOf(getValueAt(row, 0));
			if (missingNames.contains(name))
				c.setBackground(new java.awt.Color(255, 200, 200));
			else if (foundNames.contains(name))
				c.setBackground(new java.awt.Color(200, 255, 200));
		}
		return c;
	}

	public DefaultTableModel getDefaultModel(){
		
		return defaultModel;
	}
	
	@Override
	 public boolean isCellEditable( int row, int coll ) {
			
		return false;
		
	} 
	
	public void setColumnHeaders(String[] headers){

		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		defaultModel.setColumnIdentifiers(headers);
		
		this.setColumnControlVisible(true);
		this.setModel(defaultModel);
		
		this.addMouseListener(this);
	}
	
	public void hideColumns(int[] indexesToHide){

		for (int i=0; i<indexesToHide.length; i++){
			
			this.getColumnModel().getColumn(indexesToHide[i]).setPreferredWidth(0);
			this.getColumnModel().getColumn(indexesToHide[i]).setMinWidth(0);
			this.getColumnModel().getColumn(indexesToHide[i]).setMaxWidth(0);
		}
	}
	
	public void setColumnAlignment(int columnNo, int alignment){
		
		  DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		  renderer.setHorizontalAlignment(alignment);
		  this.getColumnModel().getColumn(columnNo).setCellRenderer(renderer);
	}
	
	public void setValueAt(Object value, int rowIndex, int colIndex){
		 
	}
	@Override
	public TableModel getModel() {
		// the table's own model is not set yet while the JXTable constructor runs
		return defaultModel != null ? this.getDefaultModel() : super.getModel();
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
		
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
		int row =  getSelectedRow();
		
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		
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
