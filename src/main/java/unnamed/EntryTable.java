package unnamed;

import java.awt.Component;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/** A table of entries. */
public class EntryTable extends JXTable {
	private static final long serialVersionUID = 1L;

	/** A table of {@link Item3} entries laid out by {@link EntryColumn}. */
	public EntryTable() {
		super(new EntryTableModel(null, null, titles()));
	}

	/** A table of the owner's rows. */
	public EntryTable(Component owner, TableModel model) {
		super(model);
	}

	private static Object[] titles() {
		EntryColumn[] columns = EntryColumn.values();
		Object[] titles = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			titles[i] = columns[i].getTitle();
		}
		return titles;
	}

	public JXTable getTable() {
		return this;
	}

	public EntryTable getEditor() {
		return this;
	}

	public EntryTableModel getTableModel() {
		return (EntryTableModel) getModel();
	}

	/** Puts the name cell of the row (a view row) into edit mode. */
	public void editRow(int row) {
		int column = convertColumnIndexToView(EntryColumn.nameColumn.getIndex());
		if (row >= 0 && column >= 0 && editCellAt(row, column)) {
			getEditorComponent().requestFocusInWindow();
		}
	}

	public void addEntry(Item3 entry) {
		getTableModel().addEntry(entry);
	}

	public List<Item3> getEntries() {
		return getTableModel().getEntries();
	}

	/** Hides the column (a model index) by giving it no width; it keeps its place in the column model. */
	public void hideColumn(int column) {
		TableColumn tableColumn = getColumnModel().getColumn(convertColumnIndexToView(column));
		tableColumn.setMinWidth(0);
		tableColumn.setMaxWidth(0);
		tableColumn.setPreferredWidth(0);
	}

	/** Marks the given entries active and all others not. */
	public void setCurrentEntries(List<Item3> current) {
		EntryTableModel model = getTableModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			model.setValueAt(current.contains(model.getEntry(row)), row, EntryColumn.activeColumn.getIndex());
		}
	}

	/** The names of the entries that are not marked active. */
	public Set<String> getIgnoreSet() {
		Set<String> ignored = new HashSet<>();
		EntryTableModel model = getTableModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			if (!Boolean.TRUE.equals(model.getValueAt(row, EntryColumn.activeColumn.getIndex()))) {
				ignored.add(model.getEntry(row).getName());
			}
		}
		return ignored;
	}

	public void refresh() {
		getTableModel().fireTableDataChanged();
	}
}
