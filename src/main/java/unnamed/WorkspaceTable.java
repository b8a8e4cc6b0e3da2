package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The table of the entries of a workspace, such as the nodes of its library: a row per entry, with its name,
 * kind and path (an entry that is a {@link ValueSource} gives them by these names; a path gives its file
 * name). A filter panel set on the table shows only the rows that pass its filter.
 */
public class WorkspaceTable extends JXTable implements ChangeListener2 {

	private static final long serialVersionUID = 1L;

	/** The names of the columns, as filters and value sources know them. */
	public static final String[] COLUMNS = { "name", "kind", "path" };

	private final EntryModel model = new EntryModel();

	public WorkspaceTable() {
		setModel(model);
		setAutoCreateRowSorter(true);
	}

	/** Shows the entries, in place of those shown so far. */
	public void setEntries(List<?> entries) {
		model.setEntries(entries);
	}

	/** @return the entry of the selected row, or null when no row is selected */
	public Object getSelectedEntry() {
		int row = getSelectedRow();
		return row < 0 ? null : model.entries.get(convertRowIndexToModel(row));
	}

	/** Shows only the rows whose entries pass the filter of the change. */
	@Override
	public void onChanged(FilterChange change) {
		FilterElement filter = change == null ? null : change.getElement();
		if (filter == null) {
			setRowFilter(null);
			return;
		}
		setRowFilter(new RowFilter<Object, Object>() {
			@Override
			public boolean include(Entry<? extends Object, ? extends Object> row) {
				Object entry = model.entries.get((Integer) row.getIdentifier());
				return filter.matches(name -> valueOf(entry, name));
			}
		});
	}

	/** Shows all rows again. */
	@Override
	public void onCleared(FilterChange change) {
		setRowFilter(null);
	}

	/** @return the value of the entry under the column name */
	static Object valueOf(Object entry, String column) {
		if (entry instanceof ValueSource)
			return ((ValueSource) entry).getValueOf(column);
		if (entry instanceof Path)
			return COLUMNS[0].equals(column) ? String.valueOf(((Path) entry).getFileName())
					: COLUMNS[2].equals(column) ? entry.toString() : null;
		return COLUMNS[0].equals(column) ? String.valueOf(entry) : null;
	}

	private static final class EntryModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final List<Object> entries = new ArrayList<Object>();

		void setEntries(List<?> list) {
			entries.clear();
			entries.addAll(list);
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return entries.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			return valueOf(entries.get(row), COLUMNS[column]);
		}
	}
}
